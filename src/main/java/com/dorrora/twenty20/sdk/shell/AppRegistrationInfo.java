package com.dorrora.twenty20.sdk.shell;

import android.support.annotation.Nullable;

/**
 * AppRegistrationInfo aggregates the necessary information for app to be registered with the shell via AppToShellUtils.
 */

public class AppRegistrationInfo {

    private final String packageName;
    private final String labelName;
    private final int zonarAppId;
    /**
     * -1 means no order was given. The Builder maps a null order to the same value, so passing
     * null and never setting it look alike to the shell.
     */
    private int homeScreenOrder = -1;
    private int deviceAppId = 0;
    private boolean includeOnHomeScreen = true;

    /**
     * Private, so only the Builder creates instances. The setters are private too, so values are
     * fixed once build() returns.
     */
    private AppRegistrationInfo(String packageName, String labelName, int zonarAppId) {
        this.packageName = packageName;
        this.labelName = labelName;
        this.zonarAppId = zonarAppId;
    }

    /**
     * May be null because the Builder passes a null package name through unchecked.
     */
    @Nullable
    public String getPackageName() {
        return packageName;
    }

    @Nullable
    public String getLabelName() {
        return labelName;
    }

    public int getZonarAppId() {
        return zonarAppId;
    }

    public int getHomeScreenOrder() {
        return homeScreenOrder;
    }

    private void setHomeScreenOrder(int homeScreenOrder) {
        this.homeScreenOrder = homeScreenOrder;
    }

    public int getDeviceAppId() {
        return deviceAppId;
    }

    private void setDeviceAppId(int deviceAppId) {
        this.deviceAppId = deviceAppId;
    }

    public boolean isIncludeOnHomeScreen() {
        return includeOnHomeScreen;
    }

    private void setIncludeOnHomeScreen(boolean includeOnHomeScreen) {
        this.includeOnHomeScreen = includeOnHomeScreen;
    }

    /**
     * AppRegistrationInfo.Builder provides a way to construct AppRegistrationInfo instances in a pretty way.
     */

    @SuppressWarnings({"unused", "WeakerAccess"})
    public static class Builder {

        private String innerPackageName;
        private String innerLabelName;
        private int innerZonarAppId;
        private int innerHomeScreenOrder = -1;
        private int innerDeviceAppId = 0;
        private boolean innerIncludeOnHomeScreen = true;

        /**
         * Constructs the Builder.
         *
         * @param packageName the zonar application's package name
         * @param labelName   the zonar application's label name
         * @param zonarAppId  whatever zonar application requires for its launching
         */
        public Builder(@Nullable String packageName, @Nullable String labelName, int zonarAppId) {
            innerPackageName = packageName;
            innerLabelName = labelName;
            innerZonarAppId = zonarAppId;
        }

        /**
         * Sets the app home screen order.
         *
         * @param order the home screen order
         * @return the builder itself
         */
        public Builder setHomeScreenOrder(@Nullable Integer order) {
            // A null order becomes -1, the same as the unset default.
            innerHomeScreenOrder = (order == null) ? -1 : order;
            return this;
        }

        /**
         * Sets the device app id.
         *
         * @param deviceAppId the app id in the Zonar system database.
         * @return the builder itself
         */
        public Builder setDeviceAppId(@Nullable Integer deviceAppId) {
            // A null id becomes 0, the same as the unset default.
            innerDeviceAppId = (deviceAppId == null) ? 0 : deviceAppId;
            return this;
        }

        /**
         * Sets whether the specified app be shown on a tablet home screen.
         *
         * @param onHomeScreen if TRUE, the app will be displayed on a tablet home screen
         * @return the builder itself
         */
        public Builder setIncludeOnHomeScreen(boolean onHomeScreen) {
            innerIncludeOnHomeScreen = onHomeScreen;
            return this;
        }

        /**
         * Builds the AppRegistrationInfo instance ready for registration.
         *
         * @return the AppRegistrationInfo instance
         */

        public AppRegistrationInfo build() {
            // Copies the builder's current values into a new instance. Later setter calls on the
            // builder do not change instances already built.
            AppRegistrationInfo appRegistrationInfo = new AppRegistrationInfo(innerPackageName, innerLabelName,
                    innerZonarAppId);
            appRegistrationInfo.setHomeScreenOrder(innerHomeScreenOrder);
            appRegistrationInfo.setDeviceAppId(innerDeviceAppId);
            appRegistrationInfo.setIncludeOnHomeScreen(innerIncludeOnHomeScreen);
            return appRegistrationInfo;
        }
    }
}
