/*
 * One market entry: its code, display name, icon URL and the country codes it serves.
 */
package com.lanronia.base2home.main.user;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class Site {
    public String market;
    public String marketName;
    public String icon;
    public List<String> countries;
}
