/*
 * Describes a parameter source by enabled flag, name, path, URL and data.
 */
package com.lemon.dataprovider;

public interface ParamSource {

    boolean isEnabled();

    String getName();

    String getPath();

    String getUrl();

    String getData();

}
