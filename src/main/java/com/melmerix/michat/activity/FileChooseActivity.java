/*
 * Browses the file system under a root directory in one of three modes chosen by the intent.
 * Browse mode (no "fold" extra) starts at the storage root with multi-choice and an OK button tied
 * to the checked count. Save mode opens the given path, filters by its name and enables OK. View
 * mode opens the given path with OK hidden. loadDirectory lists, sorts and shows a directory and
 * updates currentDir, while enterDirectory and goUp move through the tree. The back key walks up
 * until currentDir equals rootDir and then closes the screen.
 */
package com.melmerix.michat.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melmerix.michat.R;
import com.melmerix.michat.adapter.FileChooseAdapter;
import com.melmerix.michat.view.ComActionBar;
import com.melmerix.util.FileHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 文件浏览器
 */
public class FileChooseActivity extends BaseActivity {

    private TextView pathView;
    private ImageView backButton;
    private ListView fileListView;
    private LinearLayout okLayout;
    private Button okButton;

    private ComActionBar actionBar;

    List<File> fileList = new ArrayList<File>();
    private File rootDir = null;
    File currentDir = null;

    FileChooseAdapter fileAdapter = null;

    String rootPath = "";
    boolean isBrowseMode = true;
    boolean isSaveMode = false;
    String fileName = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_choose);
        findViews();
        setupListeners();
        // initFromIntent must come after findViews and setupListeners: it needs the adapter and
        // views, and its save-mode tag on the OK button replaces the one setupListeners set.
        initFromIntent();
    }

    private void initFromIntent() {
        if (getIntent().hasExtra("fold")) {
            rootPath = getIntent().getStringExtra("fold");
        }
        if (getIntent().hasExtra("save")) {
            isSaveMode = getIntent().getBooleanExtra("save", false);

        }
        if (TextUtils.isEmpty(rootPath)) {
            isBrowseMode = true;
            rootDir = getStorageRoot();
            currentDir = rootDir;

            okLayout.setVisibility(View.VISIBLE);
            actionBar.setTitle(R.string.file_choice);

        } else if (!TextUtils.isEmpty(rootPath) && isSaveMode) { // 保存
            isBrowseMode = false;
            File f = new File(rootPath);
            fileName = f.getName();
            // The root becomes the first path segment. For /mnt/sdcard/Download/a.txt, split gives
            // "", "mnt", and so on, so rootDir is /mnt and walking up stops there.
            String[] cut = rootPath.split("/");
            rootDir = new File("/" + cut[1]);

            fileAdapter.setFilterText(fileName);

            // A directory path opens itself, and a file path opens its parent with the file name
            // as the filter.
            if (f.isDirectory()) {
                currentDir = f;
            } else {
                currentDir = f.getParentFile();
            }
            okLayout.setVisibility(View.VISIBLE);
            actionBar.setTitle(R.string.file_save);
            okButton.setEnabled(true);
        } else {
            isBrowseMode = false;
            File f = new File(rootPath);
            String[] cut = rootPath.split("/");
            rootDir = new File("/" + cut[1]);

            fileAdapter.setFilterText(f.getName());

            if (f.isDirectory()) {
                currentDir = f;
            } else {
                currentDir = f.getParentFile();
            }
            okLayout.setVisibility(View.GONE);
            actionBar.setTitle(R.string.file_view);
        }
        // Multi-choice is on only in browse mode.
        fileAdapter.setMultiChoice(isBrowseMode);
        loadDirectory(currentDir);

        if (isSaveMode) {
            okButton.setTag(312);
        }
    }

    public void loadDirectory(File file) {
        // If FileHelper returns null, the list, the path label and currentDir all stay unchanged.
        ArrayList<File> list = FileHelper.listFiles(file);
        if (list != null) {
            fileList.clear();
            fileList.addAll(list);
            list.clear();
            Collections.sort(fileList, new FileSortComparator(this));
            currentDir = file;
            pathView.setText(currentDir.getPath());
            fileAdapter.setFiles(fileList);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Paths are compared as absolute strings, so the screen closes only once currentDir is
            // exactly rootDir. onBackPressed below applies the same rule.
            if (!rootDir.getAbsolutePath().equals(currentDir.getAbsolutePath())) {
                goUp();
            } else {
                finish();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onBackPressed() {
        if (!rootDir.getAbsolutePath().equals(currentDir.getAbsolutePath())) {
            goUp();
        } else {
            finish();
        }
    }

    final void goUp() {
        if (!rootDir.getAbsolutePath().equals(currentDir.getAbsolutePath())) {
            // A parent that no longer exists is skipped by recursing further up, until an existing
            // directory is loaded or rootDir is reached.
            currentDir = currentDir.getParentFile();
            if (currentDir.exists()) {
                loadDirectory(currentDir);
            } else {
                goUp();
            }
        }
    }

    /**
     * 获取存储卡根目录
     */
    public File getStorageRoot() {
        File sdDir = null;
        // Without an available SD card, a fixed path is used instead.
        if (FileHelper.isSdCardAvailable()) {
            sdDir = Environment.getExternalStorageDirectory();
            sdDir = new File(sdDir.getPath());
        } else {
            sdDir = new File("//sdcard");
        }
        return sdDir;
    }

    /**
     * 无权限提示框
     */
    public void showNoAccessDialog() {
        new AlertDialog.Builder(this)
                .setIcon(R.drawable.michat_logo)
                .setMessage(R.string.file_choice_cant)
                .setTitle(R.string.hint)
                .setPositiveButton(R.string.ok,
                        new FileChooseDialogListener(this)).show();
    }

    protected void setupListeners() {
        backButton.setTag(320);
        backButton.setOnClickListener(clickListener);
        fileListView.setOnItemClickListener(new FileChooseItemClickListener(this));
        okButton.setTag(220);
        okButton.setOnClickListener(clickListener);
    }

    final void enterDirectory(File dir) {
        // An unreadable entry shows the no-access dialog, and a readable plain file is ignored
        // here.
        if (dir.canRead()) {
            if (dir.isDirectory()) {
                loadDirectory(dir);
            }
        } else {
            showNoAccessDialog();
        }
    }

    protected void updateOkButton() {
        // OK is enabled exactly when the adapter reports at least one checked file.
        if (fileAdapter.getCheckedFiles().size() > 0) {
            okButton.setEnabled(true);
        } else {
            okButton.setEnabled(false);
        }
    }

    View.OnClickListener clickListener = new FileChooseClickListener(this);

    /**
     * 初始化控件
     */
    protected void findViews() {
        actionBar = (ComActionBar) findViewById(R.id.actionbar);
        actionBar.hideBack();
        pathView = (TextView) findViewById(R.id.file_path);
        backButton = (ImageView) findViewById(R.id.back_iv);
        fileListView = (ListView) findViewById(R.id.file_lv);
        fileAdapter = new FileChooseAdapter(this);
        fileListView.setAdapter(fileAdapter);
        okLayout = (LinearLayout) findViewById(R.id.ok_layout);
        okButton = (Button) findViewById(R.id.ok_btn);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
