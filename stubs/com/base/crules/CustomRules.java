package com.base.crules;

import java.util.Collections;
import java.util.Map;

/**
 * Plain stand-in for the maker's server-scripted request rules: the rule engine is not rebuilt,
 * so no rule yields a token and no header is added.
 */
public class CustomRules {
    public CustomRules(SimpleProvider provider) {
    }

    public Map<String, String> getTokens(Map<String, String> info) {
        return Collections.emptyMap();
    }
}
