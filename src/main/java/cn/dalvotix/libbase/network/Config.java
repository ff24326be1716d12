/*
 * Network-request settings are gathered through a fluent Builder: newBuilder hands out a fresh
 * Builder, and each setter overwrites one field and returns the same Builder so calls chain.
 * Fields left unset keep the defaults declared on them. Builder is a static nested class, so it
 * holds no reference to the Config that created it.
 */
package cn.dalvotix.libbase.network;

/**
 * @description 网络请求相关的配置信息
 */

public class Config {

    public Config() {

    }


    /**
     * Each call creates a new Builder, so two builders never share settings.
     */
    public Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private boolean cancel = false;//是否可以取消
        private boolean showProgress = true;//是否显示加载动画  默认显示
        private boolean cache = false;//是否缓存 默认是不缓存的
        private String baseUrl = "http://api-testin.retail.example/api/";//默认访问地址
        private String method = "";//返回方法
        //添加完善连接参数
        private int connectionTime=6;
        private int cookieNetWorkTime=60;
        /**
         * 30*24*60*60 = 2,592,000, which fits easily within an int.
         */
        private int cookieNoNetWorkTime=30*24*60*60; // 设置缓存有效期为30天
        private int retryCount = 1;              //设置重试次数为1次
        private long retryDelay = 100;            //重试间隔100ms;//请求失败重试间隔时间
        private long retryIncreaseDelay = 100;

        /**
         * Every setter stores its argument as given, with no range or null check, and returns
         * this.
         */
        public Builder setCancel(boolean cancel) {
            this.cancel = cancel;
            return this;
        }

        public Builder setShowProgress(boolean showProgress) {
            this.showProgress = showProgress;
            return this;
        }

        public Builder setCache(boolean cache) {
            this.cache = cache;
            return this;
        }

        public Builder setBaseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder setMethod(String method) {
            this.method = method;
            return this;
        }

        public Builder setConnectionTime(int connectionTime) {
            this.connectionTime = connectionTime;
            return this;
        }

        public Builder setCookieNetWorkTime(int cookieNetWorkTime) {
            this.cookieNetWorkTime = cookieNetWorkTime;
            return this;
        }

        public Builder setCookieNoNetWorkTime(int cookieNoNetWorkTime) {
            this.cookieNoNetWorkTime = cookieNoNetWorkTime;
            return this;
        }

        public Builder setRetryCount(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }

        public Builder setRetryDelay(long retryDelay) {
            this.retryDelay = retryDelay;
            return this;
        }

        public Builder setRetryIncreaseDelay(long retryIncreaseDelay) {
            this.retryIncreaseDelay = retryIncreaseDelay;
            return this;
        }



    }


}
