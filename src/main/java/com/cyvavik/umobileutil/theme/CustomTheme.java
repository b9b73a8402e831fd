package com.cyvavik.umobileutil.theme;

/**
 * Class that implements the custom theme for the application.
 * 
 */
public class CustomTheme {
	
	/**
	 * Datatype used for a icons set group.
	 */
	public static final int ICONS_DEFAULT_UMOV_GROUP = 1;

	/**
	 * Datatype used for a icons set group.
	 */
	public static final int BUTTONS_ICONS_WHITE_GROUP = 1;
	
	/**
	 * Datatype used for a icons set group.
	 */
	public static final int ICONS_WHITE_GROUP = 2;
	
	/**
	 * Datatype used for a icons set group.
	 */
	public static final int BUTTONS_ICONS_BLACK_GROUP = 2;
	
	/**
	 * Datatype used for a icons set group.
	 */
	public static final int ICONS_BLACK_GROUP = 3;
	
	/**
	 * Datatype used for a icons set group.
	 */
	public static final int BUTTONS_ICONS_GRAY_GROUP = 3;
	
	/**
	 * Datatype used for a icons set group.
	 */
	public static final int ICONS_GRAY_GROUP = 4;
	
	/** The application global background color. */
	private int backgroundColor;
	
	/** The application global footer background color. */
	private int footerBackgroundColor;
	
	/** The components primary color. */
	private int componentsPrimaryColor;
	
	/** The components secondary color. */
	private int componentsSecondaryColor;
	
	/** The components tertiary color. */
	private int componentsTertiaryColor;
	
	/** The texts inside components color. */
	private int textsInsideComponentsColor;
	
	/** Indicates the icons set group to be used. */
	private int iconsGroup;
	
	/** Indicates the buttons icons set group to be used. */
	private int buttonsIconsGroup;
	
	/**
	 * Builds a empty CustomTheme object with the application default styles.
	 */
	public CustomTheme() {
        // Colors are packed ARGB ints with alpha in the top byte, and every default here uses
        // alpha 0xFF, so a new theme is fully opaque.
        backgroundColor = 0xFF2A2A2A;
        footerBackgroundColor = 0xFF000000;
        componentsPrimaryColor = 0xFFA6CE39;
        componentsSecondaryColor = 0xFFFFFFFF;
        componentsTertiaryColor = 0xFFF3BF04;
        textsInsideComponentsColor = 0xFF000000;
        // Icon groups and button icon groups are separate numbering spaces that reuse the same
        // values. For example ICONS_DEFAULT_UMOV_GROUP and BUTTONS_ICONS_WHITE_GROUP are both 1.
        // Compare iconsGroup only with the ICONS_ constants and buttonsIconsGroup only with the
        // BUTTONS_ICONS_ constants.
        iconsGroup = ICONS_DEFAULT_UMOV_GROUP;
        // A new theme pairs the default icon set with the black button icons.
        buttonsIconsGroup = BUTTONS_ICONS_BLACK_GROUP;
	}
	
	/**
	 * Get the application global background color.
	 * 
	 * @return The application global background color.
	 */
	public int getBackgroundColor() {
		return backgroundColor;
	}
	
	/**
	 * Set the application global background color.
	 * 
	 * @param a_backgroundColor The application global background color.
	 */
	public void setBackgroundColor(int a_backgroundColor) {
		// The value is stored as given. A color without the alpha byte set, such as 0x2A2A2A, has
		// alpha 0.
		backgroundColor = a_backgroundColor;
	}
	
	/**
	 * Get the application global footer background color.
	 * 
	 * @return The application global footer background color.
	 */
	public int getFooterBackgroundColor() {
		return footerBackgroundColor;
	}
	
	/**
	 * Set the application global footer background color.
	 * 
	 * @param a_footerBackgroundColor The application global footer background color.
	 */
	public void setFooterBackgroundColor(int a_footerBackgroundColor) {
		footerBackgroundColor = a_footerBackgroundColor;
	}

	/**
	 * Get the components primary color.
	 * 
	 * @return The components primary color.
	 */
	public int getComponentsPrimaryColor() {
		return componentsPrimaryColor;
	}

	/**
	 * Set the components primary color.
	 * 
	 * @param a_componentsPrimaryColor The components primary color.
	 */
	public void setComponentsPrimaryColor(int a_componentsPrimaryColor) {
		componentsPrimaryColor = a_componentsPrimaryColor;
	}

	/**
	 * Get the components secondary color.
	 * 
	 * @return The components secondary color.
	 */
	public int getComponentsSecondaryColor() {
		return componentsSecondaryColor;
	}
	
	/**
	 * Set the components secondary color.
	 * 
	 * @param a_componentsSecondaryColor The components secondary color.
	 */
	public void setComponentsSecondaryColor(int a_componentsSecondaryColor) {
		componentsSecondaryColor = a_componentsSecondaryColor;
	}
	
	/**
	 * Get the components tertiary color.
	 * 
	 * @return The components tertiary color.
	 */
	public int getComponentsTertiaryColor() {
		return componentsTertiaryColor;
	}
	
	/**
	 * Set the components tertiary color.
	 * 
	 * @param a_componentsTertiaryColor The components tertiary color.
	 */
	public void setComponentsTertiaryColor(int a_componentsTertiaryColor) {
		componentsTertiaryColor = a_componentsTertiaryColor;
	}

	/**
	 * Get the texts inside components color.
	 * 
	 * @return The texts inside components color.
	 */
	public int getTextsInsideComponentsColor() {
		return textsInsideComponentsColor;
	}

	/**
	 * Set the texts inside components color.
	 * 
	 * @param a_textsInsideComponentsColor The texts inside components color.
	 */
	public void setTextsInsideComponentsColor(int a_textsInsideComponentsColor) {
		textsInsideComponentsColor = a_textsInsideComponentsColor;
	}
	
	/**
	 * 
	 * @return the buttonsIconsGroup
	 */
	public int getButtonsIconsGroup() {
		return buttonsIconsGroup;
	}

	/**
	 * 
	 * @param buttonsIconsGroup the buttonsIconsGroup to set
	 */
	public void setButtonsIconsGroup(int buttonsIconsGroup) {
		// Any int is stored; it is not checked against the BUTTONS_ICONS_ constants.
		this.buttonsIconsGroup = buttonsIconsGroup;
	}

	/**
	 * The colour of a text on a button, matching the theme's button icons: white, black or gray.
	 * The context is the app's (the colours come from the platform's resources).
	 */
	public int getColorByButtonGroup(android.content.Context context) {
		switch (buttonsIconsGroup) {
		case BUTTONS_ICONS_BLACK_GROUP:
			return context.getResources().getColor(android.R.color.black);
		case BUTTONS_ICONS_GRAY_GROUP:
			return context.getResources().getColor(android.R.color.darker_gray);
		default:
			return context.getResources().getColor(android.R.color.white);
		}
	}

	/**
	 * 
	 * @return the iconsGroup
	 */
	public int getIconsGroup() {
		return this.iconsGroup;
	}

	/**
	 * 
	 * @param iconsGroup the iconsGroup to set
	 */
	public void setIconsGroup(int iconsGroup) {
		// Any int is stored. Because the ICONS_ and BUTTONS_ICONS_ values overlap, passing a
		// constant from the wrong family is not detected.
		this.iconsGroup = iconsGroup;
	}
}
