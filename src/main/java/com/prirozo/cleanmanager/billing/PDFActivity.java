/*
 * Shows a downloaded PDF from a local path passed in the launching intent, under the same billing
 * toolbar title as BillingActivity. getCallingIntent is how callers supply that path; without it
 * the viewer stays empty.
 */
package com.prirozo.cleanmanager.billing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.joanzapata.pdfview.PDFView;
import com.prirozo.cleanmanager.R;
import com.prirozo.cleanmanager.base.BaseActivity;
import com.prirozo.cleanmanager.widget.TTIToolbar;

import java.io.File;

public class PDFActivity extends BaseActivity {

    /**
     * Intent extra key shared by getCallingIntent and initPDF; the two must match for the path to
     * arrive.
     */
    private static final String EXTRA_PDF_PATH = "PDF_Path";

    public static Intent getCallingIntent(Context context, String pdfLocalPath) {
        Intent intent = new Intent(context, PDFActivity.class);
        intent.putExtra(EXTRA_PDF_PATH, pdfLocalPath);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_preview);
        initToolbar();
        initPDF();
    }

    private void initToolbar() {
        TTIToolbar toolbar = findViewById(R.id.tool_bar);
        toolbar.setActionMode(TTIToolbar.DISPLAY_TITLE_WITH_ACTION_BUTTON);
        toolbar.setActionButtonImage(R.drawable.icon_actionbar_return);
        toolbar.setTitleColor(getResources().getColor(R.color.color_FFFFFF));
        toolbar.setTitle(getString(R.string.menu_billing));

        toolbar.setActionButtonClickListener(v -> finish());
    }

    /**
     * Each guard returns silently: a missing intent, an empty path or a file not present on disk
     * leaves the viewer blank with no message.
     */
    private void initPDF() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        String pdfPath = intent.getStringExtra(EXTRA_PDF_PATH);
        if (TextUtils.isEmpty(pdfPath)) {
            return;
        }

        File pdfFile = new File(pdfPath);
        if (!pdfFile.exists()) {
            return;
        }

        PDFView pdfView = findViewById(R.id.pdf_view);
        // Loads the file with page 1 shown first, swiping enabled and no minimap.
        pdfView.fromFile(pdfFile)
                .defaultPage(1)
                .showMinimap(false)
                .enableSwipe(true)
                .load();
    }
}
