package com.teltevan.superclean.ui.media.file.presenter;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.teltevan.superclean.model.DirChildInfo;
import com.teltevan.superclean.ui.media.file.AllFileActivity;
import com.teltevan.superclean.util.CleanProgressTip;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The file manager's work on storage: listing a folder, and deleting, copying and moving the
 * chosen entries. Each job runs on AsyncTask's serial executor (one after another, in the order
 * asked), and its result goes to the screen on the main thread. The media provider is told about
 * every file that goes or comes.
 */
public class FileListPresenter {

    private final AllFileActivity view;
    private final Context appContext;
    /**
     * Jobs run on the executor's thread; every view call is posted through this handler onto the
     * main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public FileListPresenter(AllFileActivity view) {
        this.view = view;
        // The jobs use only the application context for provider notifications.
        this.appContext = view.getApplicationContext();
    }

    /**
     * One filled entry per child of dir, sorted with comparator, to view.showFileList; isRoot
     * (dir is the top of external storage) adds the descriptions of well-known folders.
     */
    @SuppressWarnings("unchecked")
    public void loadFiles(final File dir, final Comparator comparator, final boolean isRoot) {
        // Serial executor: a copy asked after a delete starts only when the delete has finished.
        AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                List<String> paths = new ArrayList<>();
                // listFiles gives null for an unreadable folder, which shows as an empty list.
                File[] children = dir.listFiles();
                if (children != null) {
                    for (File child : children) {
                        paths.add(child.getAbsolutePath());
                    }
                }
                final List<DirChildInfo> infos = CleanProgressTip.loadChildInfos(appContext, paths, comparator, isRoot);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.showFileList(infos);
                    }
                });
            }
        });
    }

    /**
     * Deletes the entries (folders with everything in them), then view.deleteSelected.
     */
    public void deleteFiles(List<DirChildInfo> files) {
        // A copy, so later changes to the caller's list do not reach the job.
        final List<DirChildInfo> targets = new ArrayList<>(files);
        AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                for (DirChildInfo info : targets) {
                    deleteTree(info.getFile());
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.deleteSelected();
                    }
                });
            }
        });
    }

    /**
     * Copies the entries into the folder at targetDirPath (a name already there gets a "(n)"
     * suffix; a folder is not copied into itself), then view.refreshCurrentDirectory.
     */
    public void copyFiles(List<DirChildInfo> files, final String targetDirPath) {
        final List<DirChildInfo> targets = new ArrayList<>(files);
        AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                File targetDir = new File(targetDirPath);
                for (DirChildInfo info : targets) {
                    File src = info.getFile();
                    // Copying a folder into itself or below it would walk into the copies being
                    // made, so it is skipped.
                    if (!isInside(targetDir, src)) {
                        copyTree(src, freeName(new File(targetDir, src.getName())));
                    }
                }
                refresh();
            }
        });
    }

    /**
     * Moves the entries into the folder at targetDirPath (entries already there stay; a name
     * already there gets a "(n)" suffix), then view.refreshCurrentDirectory.
     */
    public void moveFiles(List<DirChildInfo> files, final String targetDirPath) {
        final List<DirChildInfo> targets = new ArrayList<>(files);
        AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                File targetDir = new File(targetDirPath);
                for (DirChildInfo info : targets) {
                    File src = info.getFile();
                    // Also skips entries already in the target folder, which would otherwise be
                    // renamed to a "(n)" copy of themselves.
                    if (isInside(targetDir, src) || targetDir.getAbsolutePath().equals(src.getParentFile().getAbsolutePath())) {
                        continue;
                    }
                    File dest = freeName(new File(targetDir, src.getName()));
                    // the files under their old paths, then (after the rename) under their new ones
                    List<String> paths = new ArrayList<>();
                    // Old paths must be listed before the rename; afterwards they no longer exist
                    // to be listed.
                    collectFiles(src, paths);
                    // renameTo fails across file systems, which leads to the copy-and-delete
                    // branch.
                    if (src.renameTo(dest)) {
                        collectFiles(dest, paths);
                        for (String path : paths) {
                            CleanProgressTip.notifyFileChanged(appContext, path);
                        }
                    } else if (copyTree(src, dest)) {
                        // another file system: copied, then the original goes
                        deleteTree(src);
                    }
                }
                refresh();
            }
        });
    }

    private void refresh() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                view.refreshCurrentDirectory();
            }
        });
    }

    /**
     * True when dir is the folder src or lies inside it.
     */
    private static boolean isInside(File dir, File src) {
        String dirPath = dir.getAbsolutePath();
        String srcPath = src.getAbsolutePath();
        // The "/" keeps siblings with a shared prefix apart: /a/bc is not inside /a/b.
        return dirPath.equals(srcPath) || dirPath.startsWith(srcPath + "/");
    }

    /**
     * dest itself when nothing has its name, else "name(1).ext", "name(2).ext", ...
     */
    private static File freeName(File dest) {
        if (!dest.exists()) {
            return dest;
        }
        String name = dest.getName();
        // Folders keep their whole name; dot > 0 keeps a leading dot as part of the base.
        // "report.pdf" gives "report(1).pdf", "a.b.txt" gives "a.b(1).txt", ".nomedia" gives
        // ".nomedia(1)".
        int dot = dest.isDirectory() ? -1 : name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        String ext = dot > 0 ? name.substring(dot) : "";
        File candidate;
        int i = 1;
        do {
            candidate = new File(dest.getParentFile(), base + "(" + i++ + ")" + ext);
        } while (candidate.exists());
        return candidate;
    }

    /**
     * Copies a file, or a folder with everything in it; false if anything failed.
     */
    private boolean copyTree(File src, File dest) {
        // Goes on after a failed child so as much as possible is copied, yet reports false. mkdirs
        // also returns false when the folder already exists, which counts as a failure here, so
        // moveFiles then keeps the original.
        if (src.isDirectory()) {
            boolean ok = dest.mkdirs();
            File[] children = src.listFiles();
            if (children != null) {
                for (File child : children) {
                    ok &= copyTree(child, new File(dest, child.getName()));
                }
            }
            return ok;
        }
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            // The partly written file is removed and the provider is not told about it.
            dest.delete();
            return false;
        }
        CleanProgressTip.notifyFileChanged(appContext, dest.getAbsolutePath());
        return true;
    }

    private void deleteTree(File file) {
        List<String> paths = new ArrayList<>();
        collectFiles(file, paths);
        // Paths are gathered before the delete, and only those really gone are reported, so after
        // a partial delete the survivors keep their entries.
        CleanProgressTip.delete(file);
        for (String path : paths) {
            if (!new File(path).exists()) {
                CleanProgressTip.notifyFileChanged(appContext, path);
            }
        }
    }

    /**
     * A non-null listing marks a folder; only regular files are collected, so folders themselves,
     * and empty ones, add nothing.
     */
    private static void collectFiles(File file, List<String> paths) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                collectFiles(child, paths);
            }
        } else if (file.isFile()) {
            paths.add(file.getAbsolutePath());
        }
    }
}
