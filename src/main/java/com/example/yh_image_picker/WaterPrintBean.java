package com.example.yh_image_picker;

/**
 * Watermark settings of one image_picker call: type 0 none, 1 title banner, 2 card with the
 * title, time, shop and user.
 */
public class WaterPrintBean {
    private int type;
    private String title;
    private MarkInfo userInfo;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public MarkInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(MarkInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * The user and shop shown on a type 2 watermark, parsed from the userInfo JSON.
     */
    public static class MarkInfo {
        private String currentShopId;
        private String currentShopName;
        private String currentUserName;
        private String currentUserNum;

        public String getCurrentShopId() {
            return currentShopId;
        }

        public String getCurrentShopName() {
            return currentShopName;
        }

        public String getCurrentUserName() {
            return currentUserName;
        }

        public String getCurrentUserNum() {
            return currentUserNum;
        }
    }
}
