package com.camera.beauty.plus.photoeditor.sweetcam.other;

/**
 * The "AppUpdate" entry of the remote app config: which package to update to, its version, up to
 * three lines about it, whether an update is offered (update == 1) and whether it is compulsory.
 */
public class AppUpdateInfo {
    String pkg_name;
    int compulsory;
    String version;
    String about1;
    String about2;
    String about3;
    int update;

    public String getPkg_name() {
        return pkg_name;
    }

    public void setPkg_name(String pkg_name) {
        this.pkg_name = pkg_name;
    }

    public int getCompulsory() {
        return compulsory;
    }

    public void setCompulsory(int compulsory) {
        this.compulsory = compulsory;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getAbout1() {
        return about1;
    }

    public void setAbout1(String about1) {
        this.about1 = about1;
    }

    public String getAbout2() {
        return about2;
    }

    public void setAbout2(String about2) {
        this.about2 = about2;
    }

    public String getAbout3() {
        return about3;
    }

    public void setAbout3(String about3) {
        this.about3 = about3;
    }

    public int getUpdate() {
        return update;
    }

    public void setUpdate(int update) {
        this.update = update;
    }
}
