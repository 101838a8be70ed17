// Stand-in for the material-dialogs library: the served versions need support libraries that no
// registry here serves. Only what the app calls.
package com.afollestad.materialdialogs;

/**
 * Has no NEUTRAL, unlike the library's enum.
 */
public enum DialogAction {
    POSITIVE,
    NEGATIVE
}
