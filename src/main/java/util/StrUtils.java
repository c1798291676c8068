package util;

public class StrUtils {

    /**
     * The hidden strings are not decoded here: the argument is handed back as given.
     */
    public static String deCrypt(String str) {
        // Identity: null returns null, and any other string comes back unchanged.
        return str;
    }
}
