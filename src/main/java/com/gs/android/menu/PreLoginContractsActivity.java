/*
 * Reads the saved statuses before anything else; when both required ones are already 1, the screen
 * finishes without setting a layout and hands off to the announcements. Otherwise it inflates four
 * check-box rows into the terms container and wires three buttons. Agree-all and start both lead
 * to accept(), which saves the statuses, passes the night choice to the announcement service and
 * closes. The close button reports a refusal instead.
 */
package com.gs.android.menu;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.base.commonlib.toast.ToastUtils;
import com.base.router.launcher.Router;
import com.gs.android.base.GSCallbackHelper;
import com.gs.android.base.agreement.AgreementTask;
import com.gs.android.base.config.GameModel;
import com.gs.android.base.constant.AgreementConstant;
import com.gs.android.base.net.Host;
import com.gs.android.base.service.AnnouncementService;
import com.gs.android.base.utils.ResourceUtil;

/**
 * The terms step before login (route /loginMenu/PreLoginContractsActivity). The player accepts the
 * user agreement and the privacy policy (required), and may accept the third-party terms and night
 * pushes; then the announcements show, and their end tells the game that the terms are accepted.
 * Terms accepted on an earlier run are not asked again (the game hears they were ignored); closing
 * the screen refuses them.
 */
public class PreLoginContractsActivity extends Activity {
    private CheckBox user;
    private CheckBox privacy;
    private CheckBox third;
    private CheckBox night;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loaded first so that the status check below sees what was saved on earlier runs.
        AgreementTask.loadStatuses();
        if (AgreementConstant.ENABLE__USER_AGREEMENT_STATUS == 1 && AgreementConstant.ENABLE__PRIVACY_AGREEMENT_STATUS == 1) {
            // The saved night status becomes the boolean flag: 1 gives true, any other value gives
            // false.
            AnnouncementService.INSTANCE.getAnnouncementData(this, AnnouncementService.IGNORE, AgreementConstant.ENABLE__NIGHT_AGREEMENT_STATUS == 1);
            finish();
            // Returning here skips setContentView, so none of the view lookups below run on a
            // screen that is already finishing.
            return;
        }
        setContentView(ResourceUtil.getLayoutId(this, "gs_activity_pre_login_contracts_new"));
        ViewGroup container = (ViewGroup) findViewById(ResourceUtil.getId(this, "gs_id_terms_container"));
        // Types 3 and 4 make the detail button of these two rows open their contract page; the two
        // optional rows pass 0, which hides it.
        user = item(container, "gs_string_reg_contract_user", 3);
        privacy = item(container, "gs_string_reg_contract_private", 4);
        third = item(container, "gs_string_game_terms_usage", 0);
        night = item(container, "gs_string_push_in_night", 0);
        click("gs_id_btn_all_agree", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All four boxes are checked before accept(), so it saves night and third as 1.
                for (CheckBox box : new CheckBox[]{user, privacy, third, night}) {
                    box.setChecked(true);
                }
                accept();
            }
        });
        click("gs_id_btn_start", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the two required boxes gate the start button; third and night may stay
                // unchecked.
                if (user.isChecked() && privacy.isChecked()) {
                    accept();
                } else {
                    ToastUtils.showToast(ResourceUtil.getString(PreLoginContractsActivity.this, "gs_string_please_read_and_select_contract"));
                }
            }
        });
        click("gs_id_iv_close", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GSCallbackHelper.onGameTermsRefuse(1, ResourceUtil.getString(PreLoginContractsActivity.this, "gs_string_refuse_agreement"));
                finish();
            }
        });
    }

    private void accept() {
        // The two fixed 1s hold because accept() is only reached with user and privacy checked,
        // either directly or through agree-all.
        AgreementTask.saveStatuses(night.isChecked() ? 1 : 0, 1, 1, third.isChecked() ? 1 : 0);
        // SUCCESS here, unlike IGNORE in onCreate, marks the terms as accepted on this run.
        AnnouncementService.INSTANCE.getAnnouncementData(this, AnnouncementService.SUCCESS, night.isChecked());
        finish();
    }

    /** One term: its check box, and for a contract (type 3 user agreement, 4 privacy policy) the way to read it. */
    private CheckBox item(ViewGroup container, String name, final int contractType) {
        // Inflated with attachToRoot false so the row itself is returned and gets the container's
        // layout params; addView then attaches it.
        View item = getLayoutInflater().inflate(ResourceUtil.getLayoutId(this, "gs_game_terms_item_layout"), container, false);
        container.addView(item);
        CheckBox box = (CheckBox) item.findViewById(ResourceUtil.getId(this, "gs_id_terms_name_checkbox"));
        box.setText(ResourceUtil.getString(this, name));
        View detail = item.findViewById(ResourceUtil.getId(this, "gs_id_terms_btn_detail"));
        // INVISIBLE rather than GONE keeps the button's space, so rows with and without details
        // line up.
        detail.setVisibility(contractType == 0 ? View.INVISIBLE : View.VISIBLE);
        detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For the privacy row (type 3 for user, 4 for privacy) this opens
                // loginContractHost + "/userAgreement.html?game_id=" + app id + "&type=4".
                Router.getInstance().build("/web/AgreementFullActivity")
                        .withString("url", Host.loginContractHost + "/userAgreement.html?game_id=" + GameModel.getAppId() + "&type=" + contractType)
                        .navigation();
            }
        });
        return box;
    }

    private void click(String id, View.OnClickListener listener) {
        findViewById(ResourceUtil.getId(this, id)).setOnClickListener(listener);
    }
}
