package telrofen.swing;

import java.awt.Component;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.UIResource;

/**
 * The library's font and the borders a config can name.
 */
public class Skin
{
	public static Font FONT = new Font("Dialog", Font.PLAIN, 12);
	public static Border BORDER_RAISED = BorderFactory.createBevelBorder(BevelBorder.RAISED);
	public static Border BORDER_LOWRED = BorderFactory.createBevelBorder(BevelBorder.LOWERED);
	public static Border BORDER_ETCHED = BorderFactory.createEtchedBorder();

	/**
	 * Replaces the look and feel's font; a style the builder set, such as bold for a mandatory
	 * control, is kept.
	 */
	public static void applySkin(Component cmp)
	{
		Font font = cmp.getFont();
		// A look-and-feel font (a UIResource) is replaced outright; a font the builder set keeps
		// its style, so bold 14-point becomes bold 12-point Dialog.
		cmp.setFont(font == null || font instanceof UIResource ? FONT : FONT.deriveFont(font.getStyle()));
	}

	public static void applyBorderSkin(TitledBorder bdr)
	{
		bdr.setTitleFont(FONT);
	}
}
