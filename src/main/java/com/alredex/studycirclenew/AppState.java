package com.alredex.studycirclenew;

/**
 * State shared by the screens and MwalAsync.
 */
public class AppState {

	/**
	 * The screen a fetch result goes to: "TeacherConnect", "Forums" or "NotifNewLower". Set by the
	 * screens' openUrl before MwalAsync starts.
	 */
	public static String section = "";
}
