/*
 * Decodes a fixed set of drawable resources into Bitmaps once and hands the same objects to every
 * caller. The private constructor takes the Context from UMovApplication.getInstance() and decodes
 * every resource up front. As a result, the first getInstance() call pays the whole decoding cost,
 * and later calls only return the stored instance. Each getter returns the shared Bitmap itself,
 * so anything a caller does to that object is seen by every other caller. Nothing here ever
 * releases the bitmaps; they stay referenced for as long as the static instance does.
 */
package com.cyvavik.umovandroid.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.UMovApplication;

public class BitmapSingletonIcons {

    /**
     * Each field holds one decoded bitmap, assigned exactly once in the constructor; being final,
     * the set of icons cannot change after construction.
     */
    private final Bitmap iconCompleted;
    private final Bitmap iconAlertYellow;
    private final Bitmap iconAlertGreen;
    private final Bitmap iconMandatory;
    private final Bitmap iconClearBlack;
    /**
     * The fallback fields are decoded from the icon_simbol_subgroup_fallback_* resources, and
     * iconSubgroup from icon_simbol_subgroup.
     */
    private final Bitmap iconFallbackOne;
    private final Bitmap iconActivity;
    private final Bitmap iconFallbackTwo;
    private final Bitmap iconFallbackThree;
    private final Bitmap iconSubgroup;
    private final Bitmap iconFallbackFour;
    private final Bitmap iconHelp;
    private final Bitmap iconMenuTasks;
    private final Bitmap iconMenuSync;
    private final Bitmap iconMenuMessages;
    private final Bitmap iconNoImage;
    private final Bitmap iconXml;
    private final Bitmap iconVideo;
    private final Bitmap iconUrl;
    private final Bitmap iconPdf;
    private final Bitmap iconAudio;
    private final Bitmap iconFallbackFive;
    /**
     * The LR-suffixed fields are decoded from the plain icon_menu_* drawables; the suffix exists
     * only in the Java names, not in the resource ids.
     */
    private final Bitmap iconMenuQueriesLR;
    private final Bitmap iconMenuRoutesLR;
    private final Bitmap iconMenuSettingsLR;
    private final Bitmap iconMenuNewLocationLR;
    private final Bitmap iconMenuNewTaskLR;
    private final Bitmap iconMenuExitLR;
    private final Bitmap iconDefaultPlaceholder;
    private final Bitmap iconAppStatus;
    private final Bitmap iconCompletedGray;
    private final Bitmap iconWhatsApp;
    private final Bitmap iconChat;
    private final Bitmap iconChatWithBadge;
    private final Bitmap iconData;
    private final Bitmap iconManagementPanel;
    private final Bitmap iconMoreOptionsNew;

    /**
     * Created on the first getInstance() call and never cleared or replaced afterwards.
     */
    private static BitmapSingletonIcons instance;

    /**
     * Takes no arguments because the Context comes from UMovApplication.getInstance(), so the
     * application object must exist before the first getInstance() call.
     * BitmapFactory.decodeResource returns null when a resource cannot be decoded, and that null
     * would be stored and handed out by the matching getter.
     */
    private BitmapSingletonIcons(){
        Context context = UMovApplication.getInstance();

        // decodeResource without options scales each image to the current display density, so
        // pixel sizes depend on the device configuration at the moment of the first call.
        iconCompleted = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_completed);
        iconAlertYellow = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_alert_yellow);
        iconAlertGreen = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_alert_green);
        iconMandatory = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_mandatory);
        iconClearBlack = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_clear_black);
        iconFallbackOne = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_simbol_subgroup_fallback_one);
        iconActivity = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_activity);
        iconFallbackTwo = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_simbol_subgroup_fallback_two);
        iconFallbackThree = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_simbol_subgroup_fallback_three);
        iconSubgroup = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_simbol_subgroup);
        iconFallbackFour = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_simbol_subgroup_fallback_four);
        iconHelp = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_help);
        iconMenuTasks = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_menu_tasks);
        iconMenuSync =  BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_menu_sync);
        iconMenuMessages =  BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_menu_messages);
        iconNoImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_no_image);
        iconXml = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_xml_file);
        iconVideo = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_video);
        iconUrl = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_url);
        iconPdf = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_pdf);
        iconAudio = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_audio);
        iconFallbackFive = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_simbol_subgroup_fallback_five);
        iconMenuQueriesLR = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_menu_queries);
        iconMenuRoutesLR = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_menu_routes);
        iconMenuSettingsLR = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_menu_settings);
        iconMenuNewLocationLR = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_menu_new_location);
        iconMenuNewTaskLR = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_menu_new_task);
        iconMenuExitLR = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_menu_exit);
        iconDefaultPlaceholder = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_default_placeholder);
        iconAppStatus = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_app_status);
        iconCompletedGray = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_completed_gray);
        iconWhatsApp = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_whatsapp);
        iconChat = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_chat);
        iconChatWithBadge = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_chat_with_badge);
        iconData = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_data);
        iconManagementPanel = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_management_panel);
        iconMoreOptionsNew = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_more_options_new);
    }

    /**
     * The first call builds the instance, decoding every bitmap on the calling thread; every later
     * call returns that same stored object.
     */
    public static BitmapSingletonIcons getInstance(){
        if(instance == null){
            instance = new BitmapSingletonIcons();
        }
        return instance;
    }

    /**
     * Getters return the shared stored Bitmap, not a copy.
     */
    public Bitmap getIconActivity() {
        return iconActivity;
    }

    public Bitmap getIconAlertGreen() {
        return iconAlertGreen;
    }

    public Bitmap getIconAlertYellow() {
        return iconAlertYellow;
    }

    public Bitmap getIconAppStatus() {
        return iconAppStatus;
    }

    public Bitmap getIconAudio() {
        return iconAudio;
    }

    public Bitmap getIconChat() {
        return iconChat;
    }

    public Bitmap getIconChatWithBadge() {
        return iconChatWithBadge;
    }

    public Bitmap getIconClearBlack() {
        return iconClearBlack;
    }

    public Bitmap getIconCompleted() {
        return iconCompleted;
    }

    public Bitmap getIconCompletedGray() {
        return iconCompletedGray;
    }

    public Bitmap getIconData() {
        return iconData;
    }

    public Bitmap getIconDefaultPlaceholder() {
        return iconDefaultPlaceholder;
    }

    public Bitmap getIconHelp() {
        return iconHelp;
    }

    public Bitmap getIconManagementPanel() {
        return iconManagementPanel;
    }

    public Bitmap getIconMandatory() {
        return iconMandatory;
    }

    public Bitmap getIconMenuExitLR() {
        return iconMenuExitLR;
    }

    public Bitmap getIconMenuMessages() {
        return iconMenuMessages;
    }

    public Bitmap getIconMenuNewLocationLR() {
        return iconMenuNewLocationLR;
    }

    public Bitmap getIconMenuNewTaskLR() {
        return iconMenuNewTaskLR;
    }

    public Bitmap getIconMenuQueriesLR() {
        return iconMenuQueriesLR;
    }

    public Bitmap getIconMenuRoutesLR() {
        return iconMenuRoutesLR;
    }

    public Bitmap getIconMenuSettingsLR() {
        return iconMenuSettingsLR;
    }

    public Bitmap getIconMenuSync() {
        return iconMenuSync;
    }

    public Bitmap getIconMenuTasks() {
        return iconMenuTasks;
    }

    public Bitmap getIconMoreOptionsNew() {
        return iconMoreOptionsNew;
    }

    public Bitmap getIconNoImage() {
        return iconNoImage;
    }

    public Bitmap getIconPdf() {
        return iconPdf;
    }

    public Bitmap getIconSubgroup() {
        return iconSubgroup;
    }

    public Bitmap getIconUrl() {
        return iconUrl;
    }

    public Bitmap getIconVideo() {
        return iconVideo;
    }

    public Bitmap getIconWhatsApp() {
        return iconWhatsApp;
    }

    public Bitmap getIconXml() {
        return iconXml;
    }
}
