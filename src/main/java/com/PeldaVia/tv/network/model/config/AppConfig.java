/*
 * App-wide switches from the remote config; mandatoryLogin is false unless the config sets it.
 */
package com.PeldaVia.tv.network.model.config;

public class AppConfig {
    private boolean mandatoryLogin;

    public boolean isMandatoryLogin() {
        return mandatoryLogin;
    }
}
