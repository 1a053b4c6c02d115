/*
 * Read-only holder for help video addresses, with no setters, so only Gson's reflection fills the
 * private fields. A key missing from the JSON leaves its field null, and its getter returns null.
 * Each getter returns its field as it was parsed, with no checks or defaults.
 */
package com.rennedor.config;

/**
 * The help videos' addresses, parsed by Gson from a JSON object with these field names.
 */
public class VideoUrl {
    /**
     * Renaming any of these fields breaks its match with the JSON key, and the field then stays
     * null after parsing.
     */
    private String video_issues_zhs;
    private String video_tutorials_zhs;
    private String video_cam_dim_zhs;
    private String video_novideo_zhs;
    private String video_android_zhs;
    private String video_ios_zhs;
    private String video_app_install_zhs;
    private String video_nose_download;
    private String video_nose_tutorial;

    public String getVideo_issues_zhs() {
        return video_issues_zhs;
    }

    public String getVideo_tutorials_zhs() {
        return video_tutorials_zhs;
    }

    public String getVideo_cam_dim_zhs() {
        return video_cam_dim_zhs;
    }

    public String getVideo_novideo_zhs() {
        return video_novideo_zhs;
    }

    public String getVideo_android_zhs() {
        return video_android_zhs;
    }

    public String getVideo_ios_zhs() {
        return video_ios_zhs;
    }

    public String getVideo_app_install_zhs() {
        return video_app_install_zhs;
    }

    public String getVideo_nose_download() {
        return video_nose_download;
    }

    public String getVideo_nose_tutorial() {
        return video_nose_tutorial;
    }

    @Override
    public String toString() {
        // Lists every field as name='value' in declaration order, printing null for missing ones,
        // for example VideoUrl{video_issues_zhs='null', ...}.
        return "VideoUrl{" +
                "video_issues_zhs='" + video_issues_zhs + '\'' +
                ", video_tutorials_zhs='" + video_tutorials_zhs + '\'' +
                ", video_cam_dim_zhs='" + video_cam_dim_zhs + '\'' +
                ", video_novideo_zhs='" + video_novideo_zhs + '\'' +
                ", video_android_zhs='" + video_android_zhs + '\'' +
                ", video_ios_zhs='" + video_ios_zhs + '\'' +
                ", video_app_install_zhs='" + video_app_install_zhs + '\'' +
                ", video_nose_download='" + video_nose_download + '\'' +
                ", video_nose_tutorial='" + video_nose_tutorial + '\'' +
                '}';
    }
}
