/*
 * Shows the captured intruder photos as a newest-first grid and lets the user open one or delete
 * several. onCreate builds the file URL prefix, then postBaseData lists the selfie directory,
 * turns each file name into a SelfieItem through parsePhotoInfo, sorts them and hands the list to
 * the adapter. A long press enters selection mode, where taps fill selectedItems instead of
 * opening the pager. The multi-delete dialog reads that same list, and its Delete callback runs
 * deleteSelected. deleteSelected removes each selected file from disk and asks the bound remote
 * service to drop its record.
 */
package com.fentedex.ezlocker.base.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fentedex.ezlocker.DataRemoteService;
import com.fentedex.ezlocker.LockerRemoteServiceStub;
import com.fentedex.ezlocker.R;
import com.fentedex.ezlocker.base.model.adapter.SelfieAdapter;
import com.fentedex.ezlocker.base.model.adapter.SelfieItem;
import com.fentedex.ezlocker.base.service.EZRemoteService;
import com.fentedex.ezlocker.base.util.AppImageUtils;
import com.fentedex.ezlocker.base.view.RevealTextView;
import com.fentedex.ezlocker.base.view.dialog.MultiDeleteDialog;
import com.fentedex.ezlocker.fontutil.FontIconDrawable;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class InvaderPhotoActivity extends BaseActivity implements
        Handler.Callback, View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    private GridView gridView;
    private ImageView backIcon;
    /**
     * Backing list of SelfieItem objects shared with the adapter, so a grid position indexes this
     * list directly after sorting.
     */
    List photos;

    /**
     * True from a long press until exitSelectionMode; it decides whether a tap selects an item or
     * opens the pager.
     */
    private boolean selectionMode;
    /**
     * Items picked in selection mode; the same list object is handed to the delete dialog, so the
     * dialog sees every later change.
     */
    private List selectedItems;
    private SelfieAdapter adapter;

    private String filePrefix =  "file://";

    private LinearLayout    backLayout;
    private View            multiDeleteLayout;

    private RevealTextView titleView;
    /**
     * Bound to this activity's Handler.Callback, whose handleMessage handles nothing.
     */
    private Handler handler = new Handler(this);

    /** Deletes the record of each photo deleted here. */
    DataRemoteService remoteService;

    /**
     * Keeps remoteService set only while the service is bound; before connection or after
     * disconnection it is null.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            remoteService = LockerRemoteServiceStub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            remoteService = null;
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_line);

        // Must run before postBaseData, which builds every item URL from this prefix.
        filePrefix += AppImageUtils.getSelfieDir(InvaderPhotoActivity.this) + File.separator;

        postBaseData();
        bindService(new Intent(this, EZRemoteService.class), serviceConnection, BIND_AUTO_CREATE);
    }

    @Override
    protected void onDestroy() {
        unbindService(serviceConnection);
        super.onDestroy();
    }

    private void initLanguage() {
        backLayout = ((LinearLayout) findViewById(R.id.onback_ly));

        backIcon = (ImageView) findViewById(R.id.customized_asUp);
        backIcon.setImageDrawable(FontIconDrawable.inflate(this, R.xml.back_icon));

        titleView = (RevealTextView) findViewById(R.id.customized_title);
        titleView.setAnimatedText(getString(R.string.security_title_photo));

        multiDeleteLayout =  findViewById(R.id.customized_selfie_multi_delete_ly);

        backIcon.setVisibility(View.VISIBLE);

        backLayout.setOnClickListener(this);
        multiDeleteLayout.setOnClickListener(this);
    }

    /**
     * Runs once from onCreate, so the photo list reflects the directory as it was when the
     * activity was created.
     */
    private void postBaseData() {
        initLanguage();

        gridView = (GridView) findViewById(R.id.time_line_list);

        gridView.setOnItemClickListener(this);
        gridView.setOnItemLongClickListener(this);
        findViewById(R.id.customized_selfie_multi_delete_ly).setOnClickListener(this);

        photos = new ArrayList();
        selectedItems = new ArrayList();

        File selfieFile = new File(AppImageUtils.getSelfieDir(InvaderPhotoActivity.this));
        // Creates the directory when it is missing, so the listing below has a directory to read.
        if(!selfieFile.exists() || !selfieFile.isDirectory()){
            selfieFile.mkdir();
        }

        String[] files = selfieFile.list();

        // One SelfieItem per directory entry, built from the file name only; no file contents are
        // read.
        for(int i=0;i<files.length;++i){
            Map<String,String> map =  parsePhotoInfo(InvaderPhotoActivity.this,files[i]);
            SelfieItem selfieItem = new SelfieItem(filePrefix + files[i],map.get("date"),map.get("time"));
            photos.add(selfieItem);
        }

        // newest photos first
        Collections.sort(photos, new Comparator() {

            // Returns 1 when the first item is older, which puts later dates first; if either date
            // fails to parse, the pair counts as equal and keeps no fixed order.
            @Override
            public int compare(Object o1, Object o2) {
                SelfieItem s1 = (SelfieItem)o1;
                SelfieItem s2 = (SelfieItem)o2;
                return compareDates(s1,s2);
            }

            public int compareDates(SelfieItem s1,SelfieItem s2){
                Date date1 = AppImageUtils.parseDate(s1.getFilePath()+" "+s1.getLabel());
                Date date2 = AppImageUtils.parseDate(s2.getFilePath()+" "+s2.getLabel());

                if(null!=date1 && null!=date2){
                    return (date1.before(date2)? 1 : (date2.before(date1)? -1 : 0));
                }

                return 0;
            }

        });

        // The adapter gets the same list object, so later removals from photos show after
        // notifyDataSetChanged.
        adapter = new SelfieAdapter(photos,InvaderPhotoActivity.this);
        gridView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.onback_ly:
                onBackPressed();
                break;
            case R.id.customized_selfie_multi_delete_ly:
                // The dialog receives the live selectedItems list rather than a copy made here.
                MultiDeleteDialog deleteDialog = new MultiDeleteDialog(InvaderPhotoActivity.this,selectedItems);
                deleteDialog.setListener(deleteListener);
                deleteDialog.show();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // In selection mode a tap toggles the item's flag view and keeps selectedItems and the
        // item's selected state in step with that flag.
        if (selectionMode) {
            View v = view.findViewById(R.id.selected_flag);

            if (v.getVisibility() == View.VISIBLE) {
                v.setVisibility(View.GONE);
                selectedItems.remove(photos.get(position));
            } else {
                v.setVisibility(View.VISIBLE);
                selectedItems.add(photos.get(position));
            }
            ((SelfieItem) photos.get(position)).setSelected(v.getVisibility() == View.VISIBLE);
        } else {
            // The position refers to the sorted photos list and is passed on as the "position"
            // extra.
            Intent intent = new Intent(InvaderPhotoActivity.this, InvaderPagerActivity.class);
            intent.putExtra("position", position);
            startActivity(intent);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Any long press turns on selection mode and swaps the toolbar; returning false leaves the
        // event unconsumed.
        selectionMode = true;
        if (selectionMode) {
            updateToolbar(View.VISIBLE);
        }
        return false;
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    /**
     * Back first leaves selection mode and only closes the activity when no selection is active.
     */
    @Override
    public void onBackPressed() {
        if (selectionMode)
            exitSelectionMode();
        else
            super.onBackPressed();
    }

    /**
     * Clears each item's selected flag and refreshes the adapter so the grid redraws without the
     * flag views, then empties the selection.
     */
    private void exitSelectionMode() {
        selectionMode = false;
        updateToolbar(View.GONE);

        for (int i=0;i<photos.size();++i) {
            ((SelfieItem) photos.get(i)).setSelected(false);
        }
        adapter.notifyDataSetChanged();
        selectedItems.clear();
    }

    /**
     * Returns at once when nothing is selected. Otherwise, for each selected item it drops the
     * item from the grid, deletes the file and removes the service record.
     */
    final void deleteSelected() {
        if (selectedItems != null && selectedItems.size() < 1)
            return;

        Iterator i = selectedItems.iterator();

        while (i.hasNext()) {
            SelfieItem p = (SelfieItem) i.next();

            photos.remove(p);
            String url = p.getUrl();
            // strip the "file://" prefix to get the local path
            String path = url.substring(url.indexOf(AppImageUtils.getSelfieDir(InvaderPhotoActivity.this)), url.length());
            File file = new File(path);

            if (file.exists() && file.isFile()) {
                file.delete();
            }
            // A failing remote call, including a call while the service is not bound, is only
            // printed, and the loop goes on to the next item.
            try {
                remoteService.deleteIntruderInfo(path);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // exitSelectionMode also clears selectedItems, so the dialog's list is empty after a
        // delete.
        adapter.notifyDataSetChanged();
        exitSelectionMode();
    }

    /**
     * VISIBLE shows the cancel icon and the multi-delete button; any other state restores the back
     * icon and hides the button with that same state.
     */
    private void updateToolbar(int state) {
        if (state == View.VISIBLE) {
            backIcon.setImageDrawable(FontIconDrawable.inflate(this,
                    R.xml.cha_icon));
        } else {
            backIcon.setImageDrawable(FontIconDrawable.inflate(this,
                    R.xml.back_icon));
        }
        findViewById(R.id.customized_selfie_multi_delete_ly).setVisibility(state);
    }

    private MultiDeleteDialog.OnMultiDeleteDialogListener deleteListener = new MultiDeleteDialog.OnMultiDeleteDialogListener() {

        @Override
        public void Delete() {
            deleteSelected();
            updateToolbar(View.GONE);
            // Shows the empty-list notice once the last photo is gone.
            findViewById(R.id.noti_text).setVisibility(
                    (photos.size() == 0) ? View.VISIBLE : View.GONE);
        }
    };

    /**
     * photos is filled in onCreate, so it is never null here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        findViewById(R.id.noti_text).setVisibility(
                (photos.size() == 0) ? View.VISIBLE : View.GONE);
    };

    /**
     * Splits a photo file name into its date and time shown on the grid; either part falls back to
     * the "unknown" string.
     */
    public static Map parsePhotoInfo(Context context,String fileName){
        Map infos = new HashMap();

        // With "D=09-30.jpeg", this strips the extension to "D=09-30", the split gives "D" and
        // "09-30", and the time becomes "9:30".
        fileName = fileName.replace(".jpeg","");

        String[] parts = fileName.split("=");

        String photoDate =  context.getString(R.string.selfie_info_text_unknow);
        String photoTime = context.getString(R.string.selfie_info_text_unknow);

        if(null!=parts[0]){
            photoDate = parts[0];
        }
        // A name without "=" yields one part, so the time stays the unknown text.
        if(parts.length>1){
            if(null!=parts[1]){
                photoTime = parts[1].replace("-",":");
                // Drops one leading zero only, so "09:30" shows as "9:30" while "10:30" is
                // unchanged.
                if(photoTime.startsWith("0")){
                    photoTime = photoTime.substring(1);
                }
            }
        }

        infos.put("date",photoDate);
        infos.put("time",photoTime);

        return infos;
    }
}
