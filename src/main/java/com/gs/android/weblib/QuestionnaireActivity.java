package com.gs.android.weblib;

import com.calvalio.webcontainer.util.WebContainerUtil;
import com.gs.android.base.utils.ResourceUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/** The questionnaire (route /web/QuestionnaireActivity): the game's questionnaire page for the role and its server. */
public class QuestionnaireActivity extends AgreementFullActivity {

    @Override
    protected String url() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("role_id", getIntent().getStringExtra("role_id"));
        params.put("cp_server_id", getIntent().getStringExtra("cp_server_id"));
        return WebContainerUtil.urlAddParams(ResourceUtil.getString(this, "gs_string_default_questionnaire_url"), params);
    }
}
