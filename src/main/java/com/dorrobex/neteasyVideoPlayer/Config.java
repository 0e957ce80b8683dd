/*
 * Turns the options of the open call into a flat set of public settings that the player screen
 * reads: the title, the list of definitions, head and foot bar styles, the share panel, the video
 * path and playback flags. The constructor reads each section only when its JSON object is
 * present, and the field initializers below supply the values for anything absent. Java runs those
 * initializers before the constructor body, so the defaults are already in place when parsing
 * starts, even though the fields are declared after it. Pixel sizes pass through
 * UZUtility.dipToPix, while text sizes are stored as given.
 */
package com.dorrobex.neteasyVideoPlayer;

import android.text.TextUtils;

import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzkit.UZUtility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Config {
    public String title;
    //清晰度列表
    public ArrayList<String> definitions;


    public Config(UZModuleContext uzContext) {
        this.definitions = new ArrayList<>();
        this.title = uzContext.optString("title");

        // Each element is read with optString and appended, so the list keeps the order of the
        // script array.
        JSONArray definitionArray = uzContext.optJSONArray("definition");
        if (definitionArray != null) {
            for (int i = 0; i < definitionArray.length(); i++) {
                definitions.add(definitionArray.optString(i));
            }
        }

        // Sections are optional at every level: a missing head, foot or sub-object leaves its
        // fields at their declared defaults.
        JSONObject stylesObj = uzContext.optJSONObject("styles");
        if (stylesObj != null) {
            //头部样式
            JSONObject headObj = stylesObj.optJSONObject("head");
            if (headObj != null) {
                // These fallbacks apply only when head exists but lacks the key, and some differ
                // from the field defaults, so a value can depend on whether its parent object was
                // sent at all.
                this.headBg = headObj.optString("bg", "rgba(161,161,161,0.5)");
                this.headHeight = UZUtility.dipToPix(headObj.optInt("height", 44));
                JSONObject titleObj = headObj.optJSONObject("title");
                if (titleObj != null) {
                    this.headTitleColor = titleObj.optString("color", "#fff");
                    // Text sizes such as this one are stored as sent, while widths, heights and
                    // margins are converted from dp to pixels.
                    this.headTitleSize = titleObj.optInt("size", 20);
                    this.headTitleWidth = UZUtility.dipToPix(titleObj.optInt("width", 40));
                    this.headTitleLeftMargin = UZUtility.dipToPix(titleObj.optInt("leftMargin", 10));
                }
                this.backBtnSize = UZUtility.dipToPix(headObj.optInt("backSize", 30));
                // Image paths in styles are stored as sent, unlike the share icons below, which go
                // through makeRealPath.
                this.backImg = headObj.optString("backImg");
                JSONObject definitionObj = headObj.optJSONObject("definition");
                if (definitionObj != null) {
                    this.difinationBg = definitionObj.optString("bg", "#000");
                    this.definitionTextColor = definitionObj.optString("textColor", "#fff");
                    this.definitionTextSize = definitionObj.optInt("textSize", 14);
                    this.definitionTextWidth = UZUtility.dipToPix(definitionObj.optInt("textWidth", 30));
                    this.definitionTextMarginRight = UZUtility.dipToPix(definitionObj.optInt("marginRight", 5));
                }
            }
            //底部样式
            JSONObject footObj= stylesObj.optJSONObject("foot");
            if (footObj != null) {
               this.footBg = footObj.optString("bg", "rgba(161,161,161,0.5)");
               // Example: a foot object without height gives 40 dp, while no foot object at all
               // keeps the field default of 44 dp.
               this.footHeight = UZUtility.dipToPix(footObj.optInt("height", 40));
               JSONObject playBtnObj = footObj.optJSONObject("playBtn");
               if (playBtnObj != null) {
                   // A playBtn object without size gives 20 dp; with no playBtn object the field
                   // default of 44 dp stays.
                   this.playBtnSize = UZUtility.dipToPix(playBtnObj.optInt("size", 20));
                   this.playBtnPlayImg = playBtnObj.optString("playImg");
                   this.playBtnPauseImg = playBtnObj.optString("pauseImg");
                   this.playBtnMarginLeft = UZUtility.dipToPix(playBtnObj.optInt("marginLeft", 5));
               }
               JSONObject currentTimeLabelObj = footObj.optJSONObject("currentTimeLabel");
               if (currentTimeLabelObj != null) {
                   this.currentTimeLabelTextSize = currentTimeLabelObj.optInt("textSize", 14);
                   this.currentTimeLabelTextWidth = UZUtility.dipToPix(currentTimeLabelObj.optInt("textWidth", 30));
                   this.currentTimeLabelTextColor = currentTimeLabelObj.optString("textColor", "#FFF");
                   this.currentTimeLabelMarginLeft = UZUtility.dipToPix(currentTimeLabelObj.optInt("marginLeft", 5));
               }
               JSONObject seekBarObj = footObj.optJSONObject("seekBar");
               if (seekBarObj != null) {
                   this.seekBarSlideImage = seekBarObj.optString("sliderImg");
                   this.seekBarSliderW = UZUtility.dipToPix(seekBarObj.optInt("sliderW", 20));
                   this.seekBarSliderH = UZUtility.dipToPix(seekBarObj.optInt("sliderH", 20));
                   this.seekBarProgressColor = seekBarObj.optString("progressColor", "#696969");
                   this.seekBarProgressSelected = seekBarObj.optString("progressSelected", "#76EE00");
                   this.seekBarMarginLeft = UZUtility.dipToPix(seekBarObj.optInt("marginLeft", 5));
                   this.seekBarMarginRight = UZUtility.dipToPix(seekBarObj.optInt("marginRight", 5));
               }
               JSONObject totalTimeLabelObj = footObj.optJSONObject("totalTimeLabel");
               if (totalTimeLabelObj != null) {
                   this.totalTimeLabelMarginRight = UZUtility.dipToPix(totalTimeLabelObj.optInt("marginRight", 5));
                   this.totalTimeLabelTextColor = totalTimeLabelObj.optString("textColor", "#FFF");
                   this.totalTimeLabelTextSize = totalTimeLabelObj.optInt("textSize", 14);
                   this.totalTimeLabelTextWidth = UZUtility.dipToPix(totalTimeLabelObj.optInt("textWidth", 30));
               }
               JSONObject voiceBtnObj = footObj.optJSONObject("voiceBtn");
               if (voiceBtnObj != null) {
                   // Visibility stays true unless visible is sent as false.
                   this.voiceBtnVisible = voiceBtnObj.optBoolean("visible", true);
                   this.voiceBtnSize = UZUtility.dipToPix(voiceBtnObj.optInt("size", 20));
                   this.voiceBtnDisMuteImg = voiceBtnObj.optString("disMuteImg");
                   this.voiceBtnMuteImg = voiceBtnObj.optString("muteImg");
               }
               JSONObject fullscreenBtnObj = footObj.optJSONObject("fullscreenBtn");
               if (fullscreenBtnObj != null){
                   this.fullScreenBtnSize = UZUtility.dipToPix(fullscreenBtnObj.optInt("size", 20));
                   this.fullScreenHorizontalImg = fullscreenBtnObj.optString("horizontalImg");
                   this.fullScreenVerticalImg = fullscreenBtnObj.optString("verticalImg");
               }
            }
        }

        JSONObject shareConfigObj = uzContext.optJSONObject("shareConfig");
        if (shareConfigObj != null){
            this.shareBg = shareConfigObj.optString("bg", "#000");
            JSONObject shareBtnObj = shareConfigObj.optJSONObject("shareBtn");
            if (shareBtnObj != null){
                // shareBtnIconPath has no initializer, so it stays null unless a shareBtn object
                // is present.
                this.shareBtnIconPath = uzContext.makeRealPath(shareBtnObj.optString("iconPath"));
                this.shareBtnSize = UZUtility.dipToPix(shareBtnObj.optInt("size", 30));
                this.shareBtnMarginRight = UZUtility.dipToPix(shareBtnObj.optInt("marginRight", 20));
            }

            // Each entry becomes a ShareItem with its icon resolved through makeRealPath and its
            // text, appended in array order to the list the field initializer created.
            JSONArray shareItemsArray = shareConfigObj.optJSONArray("shareItems");
            if (shareItemsArray != null) {
                for (int i = 0; i < shareItemsArray.length(); i++) {
                    JSONObject shareItemObj = shareItemsArray.optJSONObject(i);
                    this.shareItems.add(new ShareItem().setIcon(uzContext.makeRealPath(shareItemObj.optString("iconPath"))).setText(shareItemObj.optString("text")));
                }
            }
        }

        // The remaining options sit at the top level, not under styles; autoPlay and fixed fall
        // back to true when absent.
        this.autoRotate = uzContext.optBoolean("autoRotate");
        this.path = uzContext.optString("path");
        // Only paths starting with fs are resolved to real paths; any other value, such as an http
        // URL, is kept exactly as sent.
        if (!TextUtils.isEmpty(path)) {
            if (path.startsWith("fs")){
                this.path = uzContext.makeRealPath(path);
            }
        }

        this.autoPlay = uzContext.optBoolean("autoPlay", true);
        this.coverImg = uzContext.optString("coverImg");
        this.fixedOn = uzContext.optString("fixedOn");
        this.fixed = uzContext.optBoolean("fixed", true);

    }

    //头部样式
    //背景色
    public String headBg = "rgba(161,161,161,0.5)";
    //头部高度
    public int headHeight = UZUtility.dipToPix(44);
    //标题的样式
    public int headTitleSize = 20;
    /**
     * Title width and margin are in pixels; the title size stays unconverted.
     */
    public String headTitleColor = "#fff";
    public int headTitleWidth = UZUtility.dipToPix(40);
    public int headTitleLeftMargin = UZUtility.dipToPix(10);
    //返回按钮
    public int backBtnSize = UZUtility.dipToPix(30);
    public String backImg = "";
    //清晰度
    public String difinationBg = "#000";
    public int definitionTextSize = 14;
    public String definitionTextColor = "#fff";
    public int definitionTextWidth = UZUtility.dipToPix(30);
    public int definitionTextMarginRight = UZUtility.dipToPix(5);


    //底部样式
    //底部背景
    public String footBg = "rgba(161,161,161,0.5)";
    //底部高度
    public int footHeight = UZUtility.dipToPix(44);
    //播放按钮
    public int playBtnSize = UZUtility.dipToPix(44);
    public String playBtnPlayImg = "";
    public String playBtnPauseImg = "";
    public int playBtnMarginLeft = UZUtility.dipToPix(5);
    //当前时间
    public int currentTimeLabelTextSize = 14;
    public String currentTimeLabelTextColor = "#FFF";
    /**
     * The 80 dp default holds only with no currentTimeLabel object; an object without textWidth
     * gives 30 dp.
     */
    public int currentTimeLabelTextWidth = UZUtility.dipToPix(80);
    public int currentTimeLabelMarginLeft = UZUtility.dipToPix(5);
    //滑块
    public String seekBarSlideImage = "";
    public int seekBarSliderW = UZUtility.dipToPix(20);
    public int seekBarSliderH = UZUtility.dipToPix(20);
    public String seekBarProgressColor = "#696969";
    public String seekBarProgressSelected = "#76EE00";
    public int seekBarMarginLeft = UZUtility.dipToPix(5);
    public int seekBarMarginRight = UZUtility.dipToPix(5);
    //总时长
    public int totalTimeLabelTextSize = 14;
    public String totalTimeLabelTextColor = "#FFF";
    /**
     * As with the current time label, this 80 dp drops to 30 dp when totalTimeLabel is sent
     * without textWidth.
     */
    public int totalTimeLabelTextWidth = UZUtility.dipToPix(80);
    public int totalTimeLabelMarginRight = UZUtility.dipToPix(5);
    //声音按钮
    public int voiceBtnSize = UZUtility.dipToPix(30);
    public String voiceBtnMuteImg = "";
    public String voiceBtnDisMuteImg = "";
    /**
     * A fullscreenBtn object without size gives 20 dp instead of this 30 dp default.
     */
    public int fullScreenBtnSize = UZUtility.dipToPix(30);
    public String fullScreenVerticalImg = "";
    public String fullScreenHorizontalImg = "";
    /**
     * Set from voiceBtn.visible only when a voiceBtn object is sent.
     */
    public boolean voiceBtnVisible = true;

    //分享
    public String shareBg = "#000";
    public int shareBtnSize = UZUtility.dipToPix(30);
    public int shareBtnMarginRight = UZUtility.dipToPix(20);
    /**
     * The shareItems loop only appends, so an absent or empty array leaves this list empty.
     */
    public ArrayList<ShareItem> shareItems = new ArrayList<>();

    //自动旋转
    public boolean autoRotate;
    /**
     * path, coverImg and fixedOn have no initializers; the constructor assigns all three whether
     * or not the keys exist.
     */
    public String path;
    public boolean autoPlay;
    public String coverImg;
    public String fixedOn;
    public boolean fixed;

    public String shareBtnIconPath;


}
