package com.teltevan.superclean.common;

/**
 * Intent extra keys and request codes shared by the screens. One key per meaning: a value that one
 * screen writes and another reads goes under the same constant on both sides.
 */
public final class IntentExtras {

    /**
     * int: index of the chosen item in the starting screen's list (photo in the browser, album,
     * WeChat/QQ category row).
     */
    public static final String POSITION = "position";

    /**
     * long: bytes deleted by a clean screen, handed back to the scan screen.
     */
    public static final String EXTRA_CLEANED_SIZE = "cleaned_size";

    /**
     * long: bytes still selected, handed to and back from the short-video detail screen.
     */
    public static final String EXTRA_SELECTED_SIZE = "selected_size";

    /**
     * Request codes; startActivityForResult from a support FragmentActivity takes only the low 16
     * bits, so all stay below 0xFFFF and differ from each other.
     */
    public static final int REQUEST_CLEAN = 1001;
    /**
     * All four share one numbering. A repeated value would make two results indistinguishable in
     * onActivityResult.
     */
    public static final int REQUEST_IMAGE_ACTION = 1002;
    public static final int REQUEST_SIMILAR_PHOTO = 1003;
    public static final int UNINSTALL_REQUEST_CODE = 1004;

    /**
     * Holds constants only and is never instantiated.
     */
    private IntentExtras() {
    }
}
