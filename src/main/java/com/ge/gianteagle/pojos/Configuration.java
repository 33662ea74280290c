/*
 * Gson-mapped configuration holding a banner, a version string and a list of Details entries.
 * Every Details field is a list of strings read from the JSON. Each getter returns its list as
 * stored, which is null when the key was absent.
 */
package com.ge.gianteagle.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Configuration {
    private String banner, version;

    private List<Details> details;

    public String getBanner() {
        return this.banner;
    }

    public String getVersion() {
        return this.version;
    }

    public List<Details> getDetails() {
        return this.details;
    }

    /**
     * Non-static inner class: each instance holds a reference to its enclosing Configuration.
     */
    public class Details {
        private List<String> iFrameTitle;

        private List<String> iFrameImage;

        private List<String> iFrameLink;

        private List<String> showiFrame;

        private List<String> primaryEvo;
        
        private List<String> primaryFuelEvo;

        /**
         * SerializedName maps this field to the JSON key new_app_message_box_flag instead of the
         * field name. Expose only takes effect when the Gson instance is built to exclude fields
         * without it.
         */
        @Expose
        @SerializedName("new_app_message_box_flag")
        private List<String> newAppMessageFlag;

        /**
         * Read from the JSON key new_app_message_on_every_launch.
         */
        @Expose
        @SerializedName("new_app_message_on_every_launch")
        private List<String> allTimeAppMessageFlag;
        
        private List<String> ggFAQ;
        
        private List<String> geFAQ;

        /**
         * These two getters sit above the fields they return; Java allows a method body to use a
         * field declared later in the class.
         */
        public List<String> getMenuItemTitle() {
			return menuItemTitle;
		}

		public List<String> getMenuItemFont() {
			return menuItemFont;
		}

        private List<String> menuItemFont;

        private List<String> menuItemTitle;

        private List<String> menuItemLink;

        private List<String> menuSelectedImage;

        private List<String> showMenuItem;

        private List<String> menuNormalImage;

        /**
         * Read from the JSON key android_new_app_store_path.
         */
        @Expose
        @SerializedName("android_new_app_store_path")
        private List<String> androidAppStorePath;

        /**
         * Without SerializedName, Gson's default naming fills these from keys spelled exactly like
         * the fields, isForcebleUpdate included, so renaming a field changes which key it reads.
         */
        private List<String> messageID;
        private List<String> isOneTimeDisplay;
        private List<String> isForcebleUpdate;
        private List<String> latestVersion;
        private List<String> message;

        public List<String> getMenuItemLink() {
            return this.menuItemLink;
        }

        public List<String> getMenuSelectedImage() {
            return this.menuSelectedImage;
        }

        public List<String> getShowMenuItem() {
            return this.showMenuItem;
        }

        public List<String> getMenuNormalImage() {
            return this.menuNormalImage;
        }

        public List<String> getGeFAQ() {
            return this.geFAQ;
        }

        public List<String> getGgFAQ() { return this.ggFAQ; }

        public List<String> getMessageID() {
            return this.messageID;
        }

        public List<String> getIsOneTimeDisplay() {
            return this.isOneTimeDisplay;
        }

        public List<String> getIsForcebleUpdate() {
            return this.isForcebleUpdate;
        }

        public List<String> getLatestVersion() {
            return this.latestVersion;
        }

        public List<String> getMessage() {
            return this.message;
        }

        public List<String> getIFrameImage() {
            return this.iFrameImage;
        }

        public List<String> getIFrameLink() {
            return this.iFrameLink;
        }

        public List<String> getIFrameTitle() {
            return this.iFrameTitle;
        }

        public List<String> getShowiFrame() { return this.showiFrame; }

        public List<String> getPrimaryEvo() {
            return this.primaryEvo;
        }

        public List<String> getPrimaryFuelEvo() {
            return this.primaryFuelEvo;
        }

        public List<String> getNewAppMessageFlag() {
            return this.newAppMessageFlag;
        }

        public List<String> getAllTimeAppMessageFlag() {
            return this.allTimeAppMessageFlag;
        }

        public List<String> getAndroidAppStorePath() {
            return this.androidAppStorePath;
        }
    }
}
