/**
 * Stand-in for the Qupai video recorder SDK (QupaiServiceImpl), which no registry here serves.
 * There is no camera recorder here: showRecordPage starts nothing and returns, so no result
 * comes back for the request code.
 */
package com.duanqu.qupai.android.app;

import android.app.Activity;

import com.duanqu.qupai.recorder.EditorCreateInfo;

public class QupaiServiceImpl {

    private EditorCreateInfo editorCreateInfo;

    public static class Builder {

        private QupaiServiceImpl service = new QupaiServiceImpl();

        public Builder setEditorCreateInfo(EditorCreateInfo info) {
            service.editorCreateInfo = info;
            return this;
        }

        public QupaiServiceImpl build() {
            return service;
        }
    }

    public void showRecordPage(Activity activity, int requestCode) {
    }
}
