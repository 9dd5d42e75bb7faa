/*
 * Stand-in for the AndroidPdfViewer renderer (com.joanzapata.pdfview): it renders nothing. It
 * opens the file, counts its pages, and shows which PDF and which page it holds.
 */
package com.joanzapata.pdfview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends AppCompatTextView {

    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![s\\w])");

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public class Configurator {
        private final File mFile;
        private int mDefaultPage = 1;

        private Configurator(File file) {
            mFile = file;
        }

        public Configurator defaultPage(int page) {
            mDefaultPage = page;
            return this;
        }

        /**
         * Ignored here, as is enableSwipe; the library applies both.
         */
        public Configurator showMinimap(boolean show) {
            return this;
        }

        public Configurator enableSwipe(boolean enable) {
            return this;
        }

        /**
         * Only sets a line of text built from a regex page count; the library renders the pages.
         */
        public void load() {
            try {
                String text = new String(Files.readAllBytes(mFile.toPath()), StandardCharsets.ISO_8859_1);
                if (!text.startsWith("%PDF")) {
                    setText(mFile.getName() + ": not a PDF");
                    return;
                }
                int pages = 0;
                Matcher matcher = PAGE.matcher(text);
                while (matcher.find()) {
                    pages++;
                }
                setText(mFile.getName() + " - page " + mDefaultPage + " of " + pages);
            } catch (IOException e) {
                setText(mFile.getName() + ": " + e.getMessage());
            }
        }
    }
}
