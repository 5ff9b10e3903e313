/*
 * Backs a ListView of switch-setting beans. Each row is drawn as up to five icons for its enabled
 * switches plus a selection circle, and the row's taps are handled through dialogs. A mode field,
 * flipped by toggleMode, chooses between selecting, where only the circle is clickable, and
 * editing, where the delete button and row body are clickable and the row content is slid right to
 * reveal the delete button. The tag on each row's first icon records the mode that row was last
 * moved into, so getView can snap recycled rows to the current mode. Dialog callbacks write
 * changes through the DataRemoteService and then call notifyDataSetChanged to redraw.
 */
package com.fentedex.ezlocker.base.model.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.fentedex.ezlocker.DataRemoteService;
import com.fentedex.ezlocker.R;
import com.fentedex.ezlocker.base.activity.SwitchSettingCallback;
import com.fentedex.ezlocker.base.model.bean.SwitchSettingBean;
import com.fentedex.ezlocker.base.view.dialog.SwitchSettingAddDialog;
import com.fentedex.ezlocker.base.view.dialog.SwitchSettingDeleteDialog;
import com.fentedex.ezlocker.base.view.dialog.SwitchSettingSelectDialog;
import com.fentedex.ezlocker.fontutil.FontIconDrawable;

import java.util.ArrayList;
import java.util.List;

public class SwitchSettingAdapter extends BaseAdapter {

    /**
     * This is the caller's list object itself, not a copy, so a row deleted here is also gone from
     * the caller's list; getView and the callbacks cast its entries to SwitchSettingBean.
     */
    ArrayList items;
    Context context;
    /**
     * Persists selection changes, edits and deletions; every call is wrapped so a failure is only
     * printed and the in-memory change still goes ahead.
     */
    DataRemoteService store;
    /**
     * The edit dialog most recently opened from a row body; canToggle dismisses it when the edited
     * combination is accepted.
     */
    SwitchSettingAddDialog addDialog;
    // 1: selecting a setting, 2: editing (delete buttons shown)
    private int mode = 1;
    private FontIconDrawable onIcon;
    private FontIconDrawable offIcon;
    /**
     * Switch icons shared by all rows; loadIcons rebuilds them before each bindIcons call, which
     * reads them.
     */
    private FontIconDrawable timeoutIcon;
    private FontIconDrawable vibrateIcon;
    private FontIconDrawable wifiIcon;
    private FontIconDrawable rotationIcon;
    private FontIconDrawable bluetoothIcon;
    private FontIconDrawable updateIcon;
    private FontIconDrawable whiteRadioOnIcon;
    private FontIconDrawable ringIcon;

    /**
     * Distance the row content slides in edit mode: the measured width of a row's first icon slot,
     * taken from the last row measured by showAllDeleteButtons, hideAllDeleteButtons or
     * showDeleteButton.
     */
    private float itemWidth;

    /**
     * Used only to reach the rows currently attached to the list for the animated mode change.
     */
    private ListView listView;

    /**
     * The list must be an ArrayList because it is cast; any other List type throws
     * ClassCastException here.
     */
    public SwitchSettingAdapter(ListView listView, Context c, List l, DataRemoteService datastore) {
        items = (ArrayList) l;
        context = c;
        this.listView = listView;
        store = datastore;
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int arg0) {
        return items.get(arg0);
    }

    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The bean's type picks the binding below: only type 1 is bound, and any other type gets
        // the row back with nothing set on it.
        final SwitchSettingBean item = (SwitchSettingBean) getItem(position);
        int type = getItemViewType(position);
        final SwitchSettingViewHolder holder;
        // A new row has its child views looked up once and kept in a holder in the row's tag; a
        // recycled row reuses that holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_switch_setting, null);
            holder = new SwitchSettingViewHolder(this);
            holder.itemOne = (ImageView) convertView.findViewById(R.id.item_one_tv);
            holder.itemTwo = (ImageView) convertView.findViewById(R.id.item_two_tv);
            holder.itemThree = (ImageView) convertView.findViewById(R.id.item_three_tv);
            holder.itemFour = (ImageView) convertView.findViewById(R.id.item_four_tv);
            holder.itemFive = (ImageView) convertView.findViewById(R.id.item_five_tv);
            holder.itemLayout = convertView.findViewById(R.id.setting_item_layout);
            holder.selectedCircle = (ImageView) convertView.findViewById(R.id.selected_circle);
            holder.selectedLayout = convertView.findViewById(R.id.selected_layout);
            holder.deleteButton = convertView.findViewById(R.id.delete_tv);
            convertView.setTag(holder);
        } else {
            holder = (SwitchSettingViewHolder) convertView.getTag();
        }
        // The selection-circle drawables are re-inflated on every call, overwriting the fields
        // each time.
        offIcon = FontIconDrawable.inflate(context, R.xml.radio_off_icon);
        offIcon.setIconColor(Color.parseColor("#4BE6E6E6"));
        offIcon.setIconSize(24);

        onIcon = FontIconDrawable.inflate(context, R.xml.radio_on_icon);
        onIcon.setIconColor(Color.parseColor("#00A0BE"));
        onIcon.setIconSize(24);

        // This is the same view as holder.deleteButton; it gets its cross icon on every bind.
        ImageView chaImageView = (ImageView) convertView.findViewById(R.id.delete_tv);
        FontIconDrawable chaIcon = FontIconDrawable.inflate(context, R.xml.cha_icon);
        chaIcon.setIconColor(Color.parseColor("#E84547"));
        chaIcon.setIconSize(24);
        chaImageView.setImageDrawable(chaIcon);
        // Only the controls for the current mode accept taps: in mode 1 the selection circle, in
        // mode 2 the delete button and the row body that opens the edit dialog.
        if (mode == 1) {
            holder.deleteButton.setEnabled(false);
            holder.selectedLayout.setEnabled(true);
            holder.itemLayout.setEnabled(false);
        } else if (mode == 2) {
            holder.deleteButton.setEnabled(true);
            holder.selectedLayout.setEnabled(false);
            holder.itemLayout.setEnabled(true);
        }
        switch (type) {
            case 1:
                // A fresh row has no tag and is moved only when mode is 2. A recycled row whose
                // tag differs from mode was last placed for the other mode and is snapped across.
                // A matching tag means the row is already in place.
                if (holder.itemOne.getTag() == null) {
                    if (mode == 2)
                        showDeleteButton(convertView);
                } else if ((int) (Integer) holder.itemOne.getTag() != mode) {
                    if (mode == 1) {
                        hideDeleteButton(convertView);
                    } else if (mode == 2)
                        showDeleteButton(convertView);
                }

                if (item.selected) {
                    holder.selectedCircle.setImageDrawable(onIcon);
                } else {
                    holder.selectedCircle.setImageDrawable(offIcon);
                }

                // Icons are rebuilt first because bindIcons reads the shared icon fields.
                loadIcons();
                bindIcons(item, holder);

                // Each clickable view carries the row's position in its tag, rewritten on every
                // bind, so a listener on a recycled row reads the position the row shows now
                // rather than the one it was created for.
                holder.deleteButton.setTag(position);
                holder.deleteButton.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        // reset does the deletion: the store first, then the list entry at the
                        // tagged position. The list entry is removed even if the store call
                        // throws, and notifyDataSetChanged redraws the shorter list.
                        SwitchSettingCallback callback = new SwitchSettingCallback() {
                            @Override
                            public void refresh() {
                            }

                            @Override
                            public void reset() {
                                try {
                                    store.deleteSwitchSetting((SwitchSettingBean) items.get((int) (Integer) holder.deleteButton.getTag()));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // The cast to int selects remove(int index); passing the Integer
                                // would call remove(Object) and look for an Integer in the list.
                                items.remove((int) (Integer) holder.deleteButton.getTag());
                                notifyDataSetChanged();
                            }

                            @Override
                            public boolean canToggle(SwitchSettingBean item) {
                                return false;
                            }

                            @Override
                            public void applySetting(SwitchSettingBean item) {
                            }
                        };
                        new SwitchSettingDeleteDialog(context, callback).show();
                    }
                });
                holder.selectedLayout.setTag(position);
                holder.selectedLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        SwitchSettingCallback callback = new SwitchSettingCallback() {
                            @Override
                            public void refresh() {
                                // Clears every selected bean, saving each one it clears, then
                                // marks the tapped bean and saves it, so exactly one bean is
                                // selected afterwards. Example: with row 0 selected and row 2
                                // tapped, row 0 is cleared and saved, then row 2 is set and saved.
                                for (SwitchSettingBean i : (ArrayList<SwitchSettingBean>) items) {
                                    if (i.selected) {
                                        i.selected = false;
                                        try {
                                            store.updateSwitchSetting(i);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                ((SwitchSettingBean) items.get((int) (Integer) holder.selectedLayout.getTag())).selected = true;
                                try {
                                    store.updateSwitchSetting(((SwitchSettingBean) items.get((int) (Integer) holder.selectedLayout.getTag())));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                notifyDataSetChanged();
                            }

                            @Override
                            public void reset() {
                            }

                            @Override
                            public boolean canToggle(SwitchSettingBean arg0) {
                                return false;
                            }

                            @Override
                            public void applySetting(SwitchSettingBean item) {
                            }
                        };
                        // The dialog receives the bean shown in this row, looked up by the tagged
                        // position at tap time.
                        new SwitchSettingSelectDialog(context, callback, (SwitchSettingBean) items.get((int) (Integer) holder.selectedLayout.getTag())).show();
                    }
                });

                holder.itemLayout.setTag(position);
                holder.itemLayout.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        SwitchSettingCallback callback = new SwitchSettingCallback() {
                            @Override
                            public void refresh() {
                            }

                            @Override
                            public void reset() {
                            }

                            @Override
                            public boolean canToggle(SwitchSettingBean item) {
                                // a setting may only be saved if no other entry has the same combination
                                boolean isUnique = true;
                                // All eight switch flags are compared, and an entry that is the
                                // very object passed in is skipped (i != item), so a bean never
                                // collides with itself. Example: if another row has only wifi on
                                // and the bean is changed to only wifi, the loop finds that row, a
                                // toast is shown and false is returned with the dialog left open.
                                for (SwitchSettingBean i : (ArrayList<SwitchSettingBean>) items) {
                                    if (i.autoRotate == item.autoRotate && i.autoSync == item.autoSync
                                            && i.bluetooth == item.bluetooth && i.hapticFeedback == item.hapticFeedback
                                            && i.ring == item.ring && i.screenTimeout == item.screenTimeout
                                            && i.vibrate == item.vibrate && i.wifi == item.wifi && i != item) {
                                        isUnique = false;
                                        break;
                                    }
                                }
                                // On success the bean is saved, the list redrawn and the dialog
                                // closed through the shared addDialog field.
                                if (isUnique) {
                                    try {
                                        store.updateSwitchSetting(item);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    notifyDataSetChanged();
                                    addDialog.dismiss();
                                } else {
                                    Toast.makeText(context, R.string.no_add_toast, Toast.LENGTH_LONG).show();
                                }
                                return isUnique;
                            }

                            @Override
                            public void applySetting(SwitchSettingBean item) {
                            }
                        };
                        // Stored in addDialog before being shown so that canToggle can dismiss it.
                        addDialog = new SwitchSettingAddDialog(context, callback, 1, (SwitchSettingBean) items.get((int) (Integer) holder.itemLayout.getTag()));
                        addDialog.show();
                    }
                });
                break;
        }
        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        return ((SwitchSettingBean) items.get(position)).type;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Each call inflates a new drawable per switch, white at size 24.
     */
    private void loadIcons() {
        timeoutIcon = FontIconDrawable.inflate(context, R.xml.timeout_icon);
        timeoutIcon.setIconColor(context.getResources().getColor(R.color.white));
        timeoutIcon.setIconSize(24);

        vibrateIcon = FontIconDrawable.inflate(context, R.xml.vibrate_icon);
        vibrateIcon.setIconColor(context.getResources().getColor(R.color.white));
        vibrateIcon.setIconSize(24);

        wifiIcon = FontIconDrawable.inflate(context, R.xml.wifi_icon);
        wifiIcon.setIconColor(context.getResources().getColor(R.color.white));
        wifiIcon.setIconSize(24);

        rotationIcon = FontIconDrawable.inflate(context, R.xml.rotation_icon);
        rotationIcon.setIconColor(context.getResources().getColor(R.color.white));
        rotationIcon.setIconSize(24);

        bluetoothIcon = FontIconDrawable.inflate(context, R.xml.bluetooth_icon);
        bluetoothIcon.setIconColor(context.getResources().getColor(R.color.white));
        bluetoothIcon.setIconSize(24);

        updateIcon = FontIconDrawable.inflate(context, R.xml.update_icon);
        updateIcon.setIconColor(context.getResources().getColor(R.color.white));
        updateIcon.setIconSize(24);

        whiteRadioOnIcon = FontIconDrawable.inflate(context, R.xml.radio_on_icon);
        whiteRadioOnIcon.setIconColor(context.getResources().getColor(R.color.white));
        whiteRadioOnIcon.setIconSize(24);

        ringIcon = FontIconDrawable.inflate(context, R.xml.ring_icon);
        ringIcon.setIconColor(context.getResources().getColor(R.color.white));
        ringIcon.setIconSize(24);
    }

    /**
     * count is the 1-based next free slot. Flags are placed in a fixed order (timeout, vibrate,
     * wifi, rotation, bluetooth, sync, haptic feedback, ring), each taking the next slot, and each
     * flag only tests the slots it can reach given the flags before it. Once count reaches 6,
     * later flags are not shown, and slots after the last placed icon are not set here. Example:
     * timeout, vibrate, wifi, rotation, bluetooth and sync all on fill slots one to five, and sync
     * is dropped.
     */
    public void bindIcons(SwitchSettingBean item, SwitchSettingViewHolder holder) {
        int count = 1;
        if (item.screenTimeout) {
            holder.itemOne.setImageDrawable(timeoutIcon);
            count = 2;
        }
        if (item.vibrate) {
            if (count == 1) {
                holder.itemOne.setImageDrawable(vibrateIcon);
                count = 2;
            } else if (count == 2) {
                holder.itemTwo.setImageDrawable(vibrateIcon);
                count = 3;
            }
        }
        if (item.wifi) {
            if (count == 1) {
                holder.itemOne.setImageDrawable(wifiIcon);
                count = 2;
            } else if (count == 2) {
                holder.itemTwo.setImageDrawable(wifiIcon);
                count = 3;
            } else if (count == 3) {
                holder.itemThree.setImageDrawable(wifiIcon);
                count = 4;
            }
        }
        if (item.autoRotate) {
            if (count == 1) {
                holder.itemOne.setImageDrawable(rotationIcon);
                count = 2;
            } else if (count == 2) {
                holder.itemTwo.setImageDrawable(rotationIcon);
                count = 3;
            } else if (count == 3) {
                holder.itemThree.setImageDrawable(rotationIcon);
                count = 4;
            } else if (count == 4) {
                holder.itemFour.setImageDrawable(rotationIcon);
                count = 5;
            }
        }
        if (item.bluetooth) {
            if (count == 1) {
                holder.itemOne.setImageDrawable(bluetoothIcon);
                count = 2;
            } else if (count == 2) {
                holder.itemTwo.setImageDrawable(bluetoothIcon);
                count = 3;
            } else if (count == 3) {
                holder.itemThree.setImageDrawable(bluetoothIcon);
                count = 4;
            } else if (count == 4) {
                holder.itemFour.setImageDrawable(bluetoothIcon);
                count = 5;
            } else if (count == 5) {
                holder.itemFive.setImageDrawable(bluetoothIcon);
                count = 6;
            }
        }
        if (item.autoSync) {
            if (count == 1) {
                holder.itemOne.setImageDrawable(updateIcon);
                count = 2;
            } else if (count == 2) {
                holder.itemTwo.setImageDrawable(updateIcon);
                count = 3;
            } else if (count == 3) {
                holder.itemThree.setImageDrawable(updateIcon);
                count = 4;
            } else if (count == 4) {
                holder.itemFour.setImageDrawable(updateIcon);
                count = 5;
            } else if (count == 5) {
                holder.itemFive.setImageDrawable(updateIcon);
                count = 6;
            }
        }
        if (item.hapticFeedback) {
            if (count == 1) {
                holder.itemOne.setImageDrawable(whiteRadioOnIcon);
                count = 2;
            } else if (count == 2) {
                holder.itemTwo.setImageDrawable(whiteRadioOnIcon);
                count = 3;
            } else if (count == 3) {
                holder.itemThree.setImageDrawable(whiteRadioOnIcon);
                count = 4;
            } else if (count == 4) {
                holder.itemFour.setImageDrawable(whiteRadioOnIcon);
                count = 5;
            } else if (count == 5) {
                holder.itemFive.setImageDrawable(whiteRadioOnIcon);
                count = 6;
            }
        }
        if (item.ring) {
            if (count == 1) {
                holder.itemOne.setImageDrawable(ringIcon);
                count = 2;
            } else if (count == 2) {
                holder.itemTwo.setImageDrawable(ringIcon);
                count = 3;
            } else if (count == 3) {
                holder.itemThree.setImageDrawable(ringIcon);
                count = 4;
            } else if (count == 4) {
                holder.itemFour.setImageDrawable(ringIcon);
                count = 5;
            } else if (count == 5) {
                holder.itemFive.setImageDrawable(ringIcon);
                count = 6;
            }
        }
    }

    /**
     * Visible rows are animated and retagged before notifyDataSetChanged. The rebind then finds
     * their tags already matching the new mode and leaves them in place, while rows bound later
     * are snapped by getView.
     */
    public void toggleMode() {
        if (mode == 1) {
            mode = 2;
            showAllDeleteButtons();
            notifyDataSetChanged();
        } else if (mode == 2) {
            mode = 1;
            hideAllDeleteButtons();
            notifyDataSetChanged();
        }
    }

    public void showAllDeleteButtons() {
        // Each attached row gets tag 2. Its content slides right by its first icon's width over
        // 500 ms while the delete button fades in and the selection circle fades out.
        for (int i = 0; i <= listView.getChildCount() - 1; i++) {
            View v = listView.getChildAt(i);
            if (v != null) {
                View firstView = v.findViewById(R.id.item_one_tv);
                itemWidth = firstView.getMeasuredWidth();
                firstView.setTag(2);

                View mainView = v.findViewById(R.id.trans_layout);

                View deleteButton = v.findViewById(R.id.delete_layout);

                View selectedButton = v.findViewById(R.id.selected_layout);

                // Start and end come from the row's own translationX, not the content view's.
                ObjectAnimator anim0 = ObjectAnimator.ofFloat(mainView, "translationX", v.getTranslationX(), v.getTranslationX() + itemWidth);
                ObjectAnimator anim1 = ObjectAnimator.ofFloat(deleteButton, "alpha", 0f, 1f);
                ObjectAnimator anim2 = ObjectAnimator.ofFloat(selectedButton, "alpha", 1f, 0f);
                AnimatorSet deleteAnim = new AnimatorSet();
                deleteAnim.setDuration(500);
                deleteAnim.play(anim0).with(anim1).with(anim2);
                deleteAnim.start();
            }
        }

    }

    /**
     * Same movement as showAllDeleteButtons for a single row, but with a 1 ms duration so a
     * rebound row jumps straight into edit mode.
     */
    public void showDeleteButton(View v) {
        View firstView = v.findViewById(R.id.item_one_tv);
        // An unmeasured row reports 0, so the width from an earlier measured row is kept.
        if (firstView.getMeasuredWidth() > 0)
            itemWidth = firstView.getMeasuredWidth();
        firstView.setTag(2);

        View mainView = v.findViewById(R.id.trans_layout);

        View deleteButton = v.findViewById(R.id.delete_layout);

        View selectedButton = v.findViewById(R.id.selected_layout);

        ObjectAnimator anim0 = ObjectAnimator.ofFloat(mainView, "translationX", v.getTranslationX(), v.getTranslationX() + itemWidth);
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(deleteButton, "alpha", 0f, 1f);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(selectedButton, "alpha", 1f, 0f);
        AnimatorSet deleteAnim = new AnimatorSet();
        deleteAnim.setDuration(1);
        deleteAnim.play(anim0).with(anim1).with(anim2);
        deleteAnim.start();

    }

    /**
     * Reverse of showAllDeleteButtons over 500 ms: each row gets tag 1 and its content slides back
     * by the measured width, while the delete button fades out and the selection circle fades in.
     */
    public void hideAllDeleteButtons() {
        for (int i = 0; i <= listView.getChildCount() - 1; i++) {
            View v = listView.getChildAt(i);
            if (v != null) {
                View firstView = v.findViewById(R.id.item_one_tv);
                itemWidth = firstView.getMeasuredWidth();
                firstView.setTag(1);

                View mainView = v.findViewById(R.id.trans_layout);

                View deleteButton = v.findViewById(R.id.delete_layout);

                View selectedButton = v.findViewById(R.id.selected_layout);

                ObjectAnimator anim0 = ObjectAnimator.ofFloat(mainView, "translationX", v.getTranslationX() + itemWidth, v.getTranslationX());
                ObjectAnimator anim1 = ObjectAnimator.ofFloat(deleteButton, "alpha", 1f, 0f);
                ObjectAnimator anim2 = ObjectAnimator.ofFloat(selectedButton, "alpha", 0f, 1f);

                AnimatorSet deleteAnim = new AnimatorSet();
                deleteAnim.setDuration(500);
                deleteAnim.play(anim0).with(anim1).with(anim2);
                deleteAnim.start();

            }
        }
    }

    /**
     * Single-row reverse used by getView; it measures nothing and slides back by the stored
     * itemWidth in 1 ms.
     */
    public void hideDeleteButton(View v) {
        View firstView = v.findViewById(R.id.item_one_tv);
        firstView.setTag(1);

        View mainView = v.findViewById(R.id.trans_layout);

        View deleteButton = v.findViewById(R.id.delete_layout);

        View selectedButton = v.findViewById(R.id.selected_layout);

        ObjectAnimator anim0 = ObjectAnimator.ofFloat(mainView, "translationX", v.getTranslationX() + itemWidth, v.getTranslationX());
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(deleteButton, "alpha", 1f, 0f);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(selectedButton, "alpha", 0f, 1f);

        AnimatorSet deleteAnim = new AnimatorSet();
        deleteAnim.setDuration(1);
        deleteAnim.play(anim0).with(anim1).with(anim2);
        deleteAnim.start();

    }

    public int getMode() {
        return mode;
    }
}
