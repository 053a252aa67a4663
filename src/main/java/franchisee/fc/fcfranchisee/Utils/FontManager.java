/*
 * A singleton that loads three icon-font Typefaces from assets and keeps each in its own LRU
 * cache. init must run before getInstance, which otherwise returns null. The caches are static but
 * created only in the constructor, so they exist only after init. Each getter returns the cached
 * Typeface, or loads it from assets on first use.
 */
package franchisee.fc.fcfranchisee.Utils;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.util.LruCache;

public class FontManager {
    private static final String TAG = "FontManager";
    public static final String ROOT = "fonts/";
    /**
     * Each cache only ever holds the single asset path that its getter uses as the key.
     */
    private static LruCache<String, Typeface> sTypefaceCache;
    private static LruCache<String, Typeface> sTypeFcfaceCache;
private static LruCache<String, Typeface> sTypeCommunityfaceCache;



    private static FontManager instance;
    public static final String FC_ROOT = "fonts/";
    public static final String FONT_AWESOME = FC_ROOT + "qa_font.ttf";
    public static final String FC_FONT_AWESOME = FC_ROOT + "fc_font.ttf";



    public static final String FC_ROOT_COMMUNITY = "fonts/";

    public static final String FC_FONT_AWESOME_COMMUNITY= FC_ROOT_COMMUNITY+"community_font.ttf";

    /**
     * Constructor
     */
    private FontManager() {
        sTypefaceCache = new LruCache<>(12);
        sTypeFcfaceCache = new LruCache<>(12);
        sTypeCommunityfaceCache = new LruCache<>(12);
    }

    /**
     * Initiate FontManager instance
     */
    public static void init() {
        // Later calls keep the first instance and its caches.
        if (instance == null)
            instance = new FontManager();
    }

    /**
     * Instance object of FontManager class
     *
     * @return FontManager instance
     */
    public static FontManager getInstance() {
        return instance;
    }

    public Typeface getFont(Context context) {
        Typeface tf = sTypefaceCache.get(FONT_AWESOME);
        if (tf == null) {
            try {
                // On failure the exception is swallowed: null is returned and nothing is cached,
                // so the next call tries the asset again. The other two getters work the same way.
                tf = Typeface.createFromAsset(context.getAssets(), FONT_AWESOME);
                sTypefaceCache.put(FONT_AWESOME, tf);
            } catch (Exception e) {

            }
        }
        return tf;
    }

    public Typeface getFontForFc(Context context) {
        Typeface tf = sTypeFcfaceCache.get(FC_FONT_AWESOME);
        if (tf == null) {
            try {
                tf = Typeface.createFromAsset(context.getAssets(), FC_FONT_AWESOME);
                sTypeFcfaceCache.put(FC_FONT_AWESOME, tf);
            } catch (Exception e) {

            }
        }
        return tf;
    }



    public Typeface getFontForCommunity(Context context) {
        Typeface tf = sTypeCommunityfaceCache.get(FC_FONT_AWESOME_COMMUNITY);
        if (tf == null) {
            try {
                tf = Typeface.createFromAsset(context.getAssets(), FC_FONT_AWESOME_COMMUNITY);
                sTypeCommunityfaceCache.put(FC_FONT_AWESOME_COMMUNITY, tf);
            } catch (Exception e) {

            }
        }
        return tf;
    }



}
