/*
 * Keeps one process-wide copy of the remote app configuration and spreads its entries into typed
 * fields. setConfiguration stores the Configuration and then walks its Details entries, writing
 * FAQ URLs, the EVO values, the pop-up and new-app message holders, and the iframe and menu
 * settings. The iframe image URL is also pushed into DatasetHomeBanner so that its URL list
 * matches this class. Readers take the values through getters, and getHomeBannerImages rebuilds
 * the banner URL map from the iframe settings each time it is called.
 */
package com.ge.gianteagle.modal;

import android.util.SparseArray;

import com.ge.gianteagle.pojos.Configuration;
import com.ge.gianteagle.pojos.NewAppMessage;
import com.ge.gianteagle.pojos.PopUpMessage;

/**
 * Holds application configuration.
 */
public class DatasetConfiguration {

    /**
     * Eager singleton created at class load; the constructor is private, so getInstance is the
     * only way in.
     */
    private final static DatasetConfiguration instance = new DatasetConfiguration();

    private String ggFaqUrl;
    private String geFaqUrl;
    private String version;
    private Configuration configuration;
    private String banner;
    private String primaryEvo;
    private String primaryFuelEvo;

    /**
     * Public and final: callers read and change this holder directly, and each analysis writes
     * into the same object instead of replacing it.
     */
    public final IFrame iFrame = new IFrame();
    /**
     * Final and filled in place, so a reference returned by getPopUpMessage still sees values from
     * later configurations.
     */
    private final PopUpMessage popUpMessage = new PopUpMessage();
    private final NewAppMessage newAppMessage = new NewAppMessage();

    private DatasetConfiguration() {
    }

    /**
     * Nothing is cleared first, so a value from an earlier configuration stays until a later
     * Details entry overwrites it. A null configuration changes nothing. Each Details entry is
     * read for one key only: the first getter in this fixed order that returns non-null wins, and
     * the rest of that entry is skipped. Only element 0 of each value list is used.
     */
    private void analyseConfiguration(Configuration configuration) {
        if (configuration != null) {
            banner = configuration.getBanner();
            version = configuration.getVersion();
            for (Configuration.Details detail : configuration.getDetails()) {
                if (detail.getGeFAQ() != null) {
                    geFaqUrl = detail.getGeFAQ().get(0);
                } else if (detail.getGgFAQ() != null) {
                    ggFaqUrl = detail.getGgFAQ().get(0);
                } else if (detail.getMessageID() != null) {
                    popUpMessage.setMessageId(detail.getMessageID().get(0));
                } else if (detail.getIsForcebleUpdate() != null) {
                    // Boolean.valueOf(String) gives true only for "true" in any letter case; any
                    // other text, or null, gives false.
                    popUpMessage.setForceableUpdate(Boolean.valueOf(detail.getIsForcebleUpdate().get(0)));
                } else if (detail.getIsOneTimeDisplay() != null) {
                    popUpMessage.setOneTimeDisplay(Boolean.valueOf(detail.getIsOneTimeDisplay().get(0)));
                } else if (detail.getLatestVersion() != null) {
                    popUpMessage.setLatestVersion(detail.getLatestVersion().get(0));
                } else if (detail.getMessage() != null) {
                    popUpMessage.setMessage(detail.getMessage().get(0));
                } else if (detail.getIFrameImage() != null) {
                    iFrame.setImgurlIFrameImage(detail.getIFrameImage().get(0));
                    // The URL is also recorded in the home banner store under the iFrame ordinal
                    // (0). loadHomeBannerDrawables later reads it from there to find the cached
                    // file.
                    DatasetHomeBanner.getInstance().putUrlString(DatasetHomeBanner.HOMEPAGE_IMAGE_ID.iFrame.ordinal(), iFrame.getImgurlIFrameImage());
                } else if (detail.getIFrameLink() != null) {
                    iFrame.setIFrameLink(detail.getIFrameLink().get(0));
                } else if (detail.getIFrameTitle() != null) {
                    iFrame.setIFrameTitle(detail.getIFrameTitle().get(0));
                } else if (detail.getShowiFrame() != null) {
                    iFrame.setShowiFrame(detail.getShowiFrame().get(0));
                } else if (detail.getMenuItemFont() != null) {
                    iFrame.setMenuItemFont(detail.getMenuItemFont().get(0));
                } else if (detail.getMenuItemLink() != null) {
                    iFrame.setMenuItemLink(detail.getMenuItemLink().get(0));
                } else if (detail.getMenuNormalImage() != null) {
                    iFrame.setMenuNormalImage(detail.getMenuNormalImage().get(0));
                } else if (detail.getMenuSelectedImage() != null) {
                    iFrame.setMenuSelectedImage(detail.getMenuSelectedImage().get(0));
                } else if (detail.getShowMenuItem() != null) {
                    // Boolean.parseBoolean follows the same rule as Boolean.valueOf above, but
                    // yields a primitive for the boolean field.
                    iFrame.setShowMenuItem(Boolean.parseBoolean(detail.getShowMenuItem().get(0)));
                } else if (detail.getMenuItemTitle() != null) {
                    iFrame.setMenuItemTitle(detail.getMenuItemTitle().get(0));
                } else if (detail.getPrimaryEvo() != null) {
                    primaryEvo = detail.getPrimaryEvo().get(0);
                } else if (detail.getPrimaryFuelEvo() != null) {
                    primaryFuelEvo = detail.getPrimaryFuelEvo().get(0);
                } else if (detail.getAndroidAppStorePath() != null) {
                    newAppMessage.setAndroidAppStorePath(detail.getAndroidAppStorePath().get(0));
                } else if (detail.getNewAppMessageFlag() != null) {
                    newAppMessage.setNewAppMessageFlag(Boolean.parseBoolean(detail.getNewAppMessageFlag().get(0)));
                } else if (detail.getAllTimeAppMessageFlag() != null) {
                    newAppMessage.setAllTimeAppMessageFlag(Boolean.parseBoolean(detail.getAllTimeAppMessageFlag().get(0)));
                }
            }
        }
    }

    public static DatasetConfiguration getInstance() {
        return instance;
    }

    public Configuration getConfiguration() {
        return configuration;
    }

    /**
     * The stored object is always replaced, even with null. The derived fields change only through
     * analyseConfiguration, which ignores null.
     */
    public void setConfiguration(Configuration configuration) {
        this.configuration = configuration;
        analyseConfiguration(configuration);
    }

    /**
     * Inner (non-static) holder for the iframe and menu settings, filled only through the setters
     * called by analyseConfiguration. showiFrame is kept as raw text, while showMenuItem is parsed
     * to a boolean.
     */
    public class IFrame {
        private String imgurlIFrameImage;
        private String iFrameLink;
        private String iFrameTitle;
        private String menuNormalImage;
        private String menuSelectedImage;
        private String menuItemTitle;
        private boolean showMenuItem;
        private String menuItemLink;
        private String showiFrame;
        private String menuItemFont;

        public String getMenuItemFont() {
            return menuItemFont;
        }

        public void setMenuItemFont(String menuItemFont) {
            this.menuItemFont = menuItemFont;
        }

        public void setShowMenuItem(boolean showMenuItem) {
            this.showMenuItem = showMenuItem;
        }

        public void setMenuSelectedImage(String menuSelectedImage) {
            this.menuSelectedImage = menuSelectedImage;
        }

        public boolean isShowMenuItem() {
            return showMenuItem;
        }

        public String getMenuSelectedImage() {
            return menuSelectedImage;
        }

        public void setMenuItemTitle(String menuItemTitle) {
            this.menuItemTitle = menuItemTitle;
        }

        public String getMenuItemTitle() {
            return menuItemTitle;
        }

        public void setMenuItemLink(String menuItemLink) {
            this.menuItemLink = menuItemLink;
        }

        public String getMenuItemLink() {
            return menuItemLink;
        }

        public void setMenuNormalImage(String menuNormalImage) {
            this.menuNormalImage = menuNormalImage;
        }

        public String getMenuNormalImage() {
            return menuNormalImage;
        }

        public void setImgurlIFrameImage(String imgurlIFrameImage) {
            this.imgurlIFrameImage = imgurlIFrameImage;
        }

        public String getImgurlIFrameImage() {
            return imgurlIFrameImage;
        }

        public void setIFrameLink(String iframelink) {
            this.iFrameLink = iframelink;
        }

        public String getIFrameLink() {
            return iFrameLink;
        }

        public void setIFrameTitle(String title) {
            this.iFrameTitle = title;
        }

        public String getIFrameTitle() {
            return iFrameTitle;
        }

        public void setShowiFrame(String showiFrame) {
            this.showiFrame = showiFrame;
        }

        public String getShowiFrame() {
            return showiFrame;
        }

    }

    public String getGeFaqUrl() {
        return geFaqUrl;
    }

    public String getGgFaqUrl() {
        return ggFaqUrl;
    }

    public PopUpMessage getPopUpMessage() {
        return popUpMessage;
    }

    public NewAppMessage getNewAppMessage() {
        return newAppMessage;
    }

    /**
     * Returns a new map on each call, keyed by HOMEPAGE_IMAGE_ID ordinals: iFrame 0, menuSelected
     * 1, menuNormal 2. Keys are appended in ascending order, which suits SparseArray.append. The
     * two menu images are added together or not at all. For example, if showMenuItem is true and
     * only the normal image is set, the map holds just key 0, and only if the iframe URL exists.
     */
    public SparseArray<String> getHomeBannerImages() {
        SparseArray<String> homeBannerImages = new SparseArray<>();

        if (iFrame.getImgurlIFrameImage() != null) {
            homeBannerImages.append(DatasetHomeBanner.HOMEPAGE_IMAGE_ID.iFrame.ordinal(), iFrame.getImgurlIFrameImage());
        }
        if (iFrame.isShowMenuItem() && iFrame.getMenuSelectedImage() != null && iFrame.getMenuNormalImage() != null) {
            homeBannerImages.append(DatasetHomeBanner.HOMEPAGE_IMAGE_ID.menuSelected.ordinal(), iFrame.getMenuSelectedImage());
            homeBannerImages.append(DatasetHomeBanner.HOMEPAGE_IMAGE_ID.menuNormal.ordinal(), iFrame.getMenuNormalImage());
        }
        return homeBannerImages;
    }

    public String getPrimaryEvo() {
        // Null is returned as an empty string, so callers never see null here; the same holds for
        // getPrimaryFuelEvo.
        return primaryEvo != null ? primaryEvo : "";
    }

    public String getPrimaryFuelEvo() {
        return primaryFuelEvo != null ? primaryFuelEvo : "";
    }

}
