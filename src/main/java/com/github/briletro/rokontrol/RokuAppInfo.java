package com.github.briletro.rokontrol;

import org.w3c.dom.Element;

/**
 * One app a Roku lists in its ECP query/apps answer, e.g.
 * {@code <app id="12" type="appl" version="4.1.218">Netflix</app>}, with the URL of its icon.
 */
public class RokuAppInfo {

    public final String id;
    public final String name;
    /**
     * Null for a type RokuAppType does not know (e.g. "tvin" for a TV input).
     */
    public final RokuAppType type;
    public final String appImageUrl;

    /**
     * @param location the device's ECP base URL from its search answer, ending in '/'
     */
    public RokuAppInfo(Element app, String location) {
        id = app.getAttribute("id");
        name = app.getTextContent();
        RokuAppType appType = null;
        try {
            appType = RokuAppType.fromString(app.getAttribute("type"));
        } catch (IllegalArgumentException e) {
            // not an app the remote can show or launch
        }
        type = appType;
        appImageUrl = location + "query/icon/" + id;
    }
}
