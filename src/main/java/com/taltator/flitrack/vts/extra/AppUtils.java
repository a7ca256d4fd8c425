/*
 * Holds small helpers that screens call directly: recognising a partner build from its application
 * id, hiding the soft keyboard and showing a short toast. The partner checks all reduce to one
 * comparison in isPartnerApp, and the numbered wrappers only fix which partner number is compared.
 * None of these methods keeps state.
 */
package com.taltator.flitrack.vts.extra;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

public class AppUtils {

    /** Partner (white-label) build N has the application id com.taltator.partnerN.vts. */
    private static boolean isPartnerApp(int partner, String applicationId) {
        // The id is built from N and compared exactly and case-sensitively, so an id with any
        // extra suffix, such as partner 7's id followed by ".debug", matches no partner. equals is
        // called on the built string, so a null applicationId gives false instead of throwing.
        return ("com.taltator.partner" + partner + ".vts").equals(applicationId);
    }

    /**
     * Each wrapper passes its own number as N, from 1 through 41, so isPartnerApp7 is true only
     * for the id with partner7 in it; a partner beyond 41 has no wrapper and needs a new one.
     */
    public static boolean isPartnerApp1(String applicationId) { return isPartnerApp(1, applicationId); }
    public static boolean isPartnerApp2(String applicationId) { return isPartnerApp(2, applicationId); }
    public static boolean isPartnerApp3(String applicationId) { return isPartnerApp(3, applicationId); }
    public static boolean isPartnerApp4(String applicationId) { return isPartnerApp(4, applicationId); }
    public static boolean isPartnerApp5(String applicationId) { return isPartnerApp(5, applicationId); }
    public static boolean isPartnerApp6(String applicationId) { return isPartnerApp(6, applicationId); }
    public static boolean isPartnerApp7(String applicationId) { return isPartnerApp(7, applicationId); }
    public static boolean isPartnerApp8(String applicationId) { return isPartnerApp(8, applicationId); }
    public static boolean isPartnerApp9(String applicationId) { return isPartnerApp(9, applicationId); }
    public static boolean isPartnerApp10(String applicationId) { return isPartnerApp(10, applicationId); }
    public static boolean isPartnerApp11(String applicationId) { return isPartnerApp(11, applicationId); }
    public static boolean isPartnerApp12(String applicationId) { return isPartnerApp(12, applicationId); }
    public static boolean isPartnerApp13(String applicationId) { return isPartnerApp(13, applicationId); }
    public static boolean isPartnerApp14(String applicationId) { return isPartnerApp(14, applicationId); }
    public static boolean isPartnerApp15(String applicationId) { return isPartnerApp(15, applicationId); }
    public static boolean isPartnerApp16(String applicationId) { return isPartnerApp(16, applicationId); }
    public static boolean isPartnerApp17(String applicationId) { return isPartnerApp(17, applicationId); }
    public static boolean isPartnerApp18(String applicationId) { return isPartnerApp(18, applicationId); }
    public static boolean isPartnerApp19(String applicationId) { return isPartnerApp(19, applicationId); }
    public static boolean isPartnerApp20(String applicationId) { return isPartnerApp(20, applicationId); }
    public static boolean isPartnerApp21(String applicationId) { return isPartnerApp(21, applicationId); }
    public static boolean isPartnerApp22(String applicationId) { return isPartnerApp(22, applicationId); }
    public static boolean isPartnerApp23(String applicationId) { return isPartnerApp(23, applicationId); }
    public static boolean isPartnerApp24(String applicationId) { return isPartnerApp(24, applicationId); }
    public static boolean isPartnerApp25(String applicationId) { return isPartnerApp(25, applicationId); }
    public static boolean isPartnerApp26(String applicationId) { return isPartnerApp(26, applicationId); }
    public static boolean isPartnerApp27(String applicationId) { return isPartnerApp(27, applicationId); }
    public static boolean isPartnerApp28(String applicationId) { return isPartnerApp(28, applicationId); }
    public static boolean isPartnerApp29(String applicationId) { return isPartnerApp(29, applicationId); }
    public static boolean isPartnerApp30(String applicationId) { return isPartnerApp(30, applicationId); }
    public static boolean isPartnerApp31(String applicationId) { return isPartnerApp(31, applicationId); }
    public static boolean isPartnerApp32(String applicationId) { return isPartnerApp(32, applicationId); }
    public static boolean isPartnerApp33(String applicationId) { return isPartnerApp(33, applicationId); }
    public static boolean isPartnerApp34(String applicationId) { return isPartnerApp(34, applicationId); }
    public static boolean isPartnerApp35(String applicationId) { return isPartnerApp(35, applicationId); }
    public static boolean isPartnerApp36(String applicationId) { return isPartnerApp(36, applicationId); }
    public static boolean isPartnerApp37(String applicationId) { return isPartnerApp(37, applicationId); }
    public static boolean isPartnerApp38(String applicationId) { return isPartnerApp(38, applicationId); }
    public static boolean isPartnerApp39(String applicationId) { return isPartnerApp(39, applicationId); }
    public static boolean isPartnerApp40(String applicationId) { return isPartnerApp(40, applicationId); }
    public static boolean isPartnerApp41(String applicationId) { return isPartnerApp(41, applicationId); }

    /**
     * The window token from view tells the input method which window's keyboard to close, so view
     * must be attached to a window. Flags 0 closes it however it was opened.
     */
    public static void hideKeyboard(Context context, View view) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * The toast uses the view's own context, so it can be called from code that holds only a view.
     */
    public static void showMessage(View view, String message) {
        Toast.makeText(view.getContext(), message, Toast.LENGTH_SHORT).show();
    }
}
