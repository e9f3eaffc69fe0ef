/*
 * Serializable holder for a list of images. Each image tracks a local path, an upload path and id,
 * its upload status and progress, a name, and flags for selection and blocked upload. isNeedUpload
 * combines status and the block flag to pick out items that are still pending.
 */
package com.calralia.quicklibrary.data.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ImageListBean implements Serializable {

    /**
     * Created empty and public, so callers add and remove ImageBean entries directly on the list.
     */
    public List<ImageBean> imageBean = new ArrayList<>();

    public static class ImageBean implements Serializable {

        private int uploadPathId;
        private int upLoaderStatus;
        /**
         * Starts at -1, distinct from any progress value of zero or more set later.
         */
        private double progress = -1;
        private String upLoaderPath;
        private String localPath;
        private String name;
        private boolean needUpload;
        private boolean currentChoose;
        private boolean disableLoader = false;//图片是否禁止上传

        public int getUploadPathId() {
            return uploadPathId;
        }

        public void setUploadPathId(int uploadPathId) {
            this.uploadPathId = uploadPathId;
        }

        public int getUpLoaderStatus() {
            return upLoaderStatus;
        }

        public void setUpLoaderStatus(int upLoaderStatus) {
            this.upLoaderStatus = upLoaderStatus;
        }

        public boolean isNeedUpload() {
            // Computed rather than stored: it is true only when the status equals LOADING_WAITING
            // and uploads are not disabled. A new bean has status 0, which equals LOADING_WAITING,
            // so it counts as pending until setDisableLoader(true) is called or its status
            // changes.
            return getUpLoaderStatus() == UploaderStatus.LOADING_WAITING && !isDisableLoader();
        }

        public void setNeedUpload(boolean needUpload) {
            this.needUpload = needUpload;
        }

        public boolean isCurrentChoose() {
            return currentChoose;
        }

        public void setCurrentChoose(boolean currentChoose) {
            this.currentChoose = currentChoose;
        }

        public boolean isDisableLoader() {
            return disableLoader;
        }

        public void setDisableLoader(boolean disableLoader) {
            this.disableLoader = disableLoader;
        }

        public String getLocalPath() {
            return localPath;
        }

        public void setLocalPath(String localPath) {
            this.localPath = localPath;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public double getProgress() {
            return progress;
        }

        public void setProgress(double progress) {
            this.progress = progress;
        }

        public String getUpLoaderPath() {
            return upLoaderPath;
        }

        public void setUpLoaderPath(String upLoaderPath) {
            this.upLoaderPath = upLoaderPath;
        }
    }
}
