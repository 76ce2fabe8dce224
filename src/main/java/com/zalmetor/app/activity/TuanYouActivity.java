/*
 * Supplies only the title string; everything else comes from PlainActivity.
 */
package com.zalmetor.app.activity;

/**
 * 团油: the fuel-discount page, opened from web pages (jump id 31).
 */
public class TuanYouActivity extends PlainActivity {

    @Override
    protected String title() {
        return "团油";
    }
}
