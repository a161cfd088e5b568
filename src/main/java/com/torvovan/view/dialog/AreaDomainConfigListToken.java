/*
 * Gson type token for a list of AreaDomainConfig; its constructor ignores the callback argument.
 */
package com.torvovan.view.dialog;

import com.google.gson.reflect.TypeToken;
import com.torvovan.mo.AreaDomainConfig;

import java.util.List;

class AreaDomainConfigListToken extends TypeToken<List<AreaDomainConfig>> {
    AreaDomainConfigListToken(ConfigFetchCallback configFetchCallback) {

    }
}
