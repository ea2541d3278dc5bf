/*
 * Decides, for a live wallpaper or screen locker item, whether to send the user to a separate live
 * app through TLAgent or to keep them in this app, and asks through a CustomAlertDialog only when
 * no remembered choice applies. Each of the three public show methods first checks
 * KEY_OPEN_IXDETRO, then whether TLAgent reports the live app installed and supported, then
 * KEY_OPEN_LIVE. Otherwise it builds a dialog whose negative button opens, updates or downloads
 * the live app and whose positive button continues in this app. The checkbox from
 * createSaveChooseView carries the "remember" choice. The open handler or saveChose writes it to
 * PrefUtil, so later calls skip the dialog. configLiveTextAndListener stands apart: it sets a
 * notice label's text and click action from the same TLAgent checks.
 */
package com.ixdetro.picasso.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdetro.analysis.AnalysisKey;
import com.ixdetro.picasso.Const;
import com.ixdetro.picasso.dialog.CustomAlertDialog;
import com.ixdetro.picasso.model.bean.ItemBean;
import com.ixdetro.picasso.model.bean.livewallpaper.LwBean;
import com.ixdetro.picasso.model.bean.screenlocker.SlBean;
import com.ixdetro.picasso.model.database.KeyValueDbAdapter;
import com.ixdetro.picasso.util.screenlocker.SlUtil;
import com.ixdetro.picasso.view.livewallpaper.LwPreviewActivity;
import com.ixdetro.picasso.view.screenlocker.SlPrefs;
import com.ixdetro.transferliveapp.TLAgent;
import com.ixdetro.util.CtxUtil;
import com.ixdetro.util.LogUtil;
import com.ixdetro.util.PrefUtil;
import com.ixdetro.util.ToastUtil;
import com.androidesk.R;

import java.io.File;

public class LwTransferUtil {

    private static final String tag = "LwTransferUtil";

    /**
     * Preference flag. When true, every show method skips its dialog and runs the in-app path
     * directly: the continue listener, LwPreviewActivity, or applySl. It is written only through
     * saveChose from a continue button.
     */
    private static final String KEY_OPEN_IXDETRO = "key_transfer_open_ixdetro";

    /**
     * Preference flag. When true and TLAgent reports support, the show methods skip the dialog and
     * launch the matching TLAgent activity. It is written from the checkbox when an open button is
     * pressed, and it is never read while the live app is not installed or not supported.
     */
    private static final String KEY_OPEN_LIVE = "key_transfer_open_live";

    /**
     * Uses the default remember-choice label; this form is used only in the
     * installed-and-supported branches.
     */
    private static View createSaveChooseView(Context context, int resId) {
        return createSaveChooseView(context, resId, R.string.transfer_save_choose);
    }

    /**
     * Inflates transfer_live_msg_layout with no parent, puts resId into its TextView and
     * choseStringResId into the checkbox label. The returned view must be the one given to
     * builder.setView, because saveChose later finds the checkbox again through builder.getView().
     */
    private static View createSaveChooseView(Context context, int resId, int choseStringResId) {
        View view = LayoutInflater.from(context).inflate(R.layout.transfer_live_msg_layout, null);
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.transfer_live_cb);
        checkBox.setText(context.getResources().getString(choseStringResId));
        TextView textView = (TextView) view.findViewById(R.id.transfer_live_tv);
        textView.setText(context.getResources().getText(resId));
        return view;
    }

    /**
     * Callback for the in-app path of showTransferDetailDialog; it receives back the position
     * passed in, unchanged.
     */
    public static interface OnContinueListener {
        void onContinue(int position);
    }

    /**
     * Shows the transfer dialog for a list item, or skips it. The order is: a null item returns
     * silently; a stored KEY_OPEN_IXDETRO calls the listener at once; otherwise the TLAgent checks
     * pick the branch. The listener may be null, in which case continuing only saves the choice.
     * The context is not null-checked here.
     */
    public static void showTransferDetailDialog(final Context context, ItemBean item, final int position, final OnContinueListener listener) {
        if (item == null) {
            return;
        }

        // The remembered continue-here choice wins over every TLAgent state, so neither an
        // analytics event nor a dialog is produced.
        if (PrefUtil.getBoolean(context, KEY_OPEN_IXDETRO, false)) {
            if(listener != null) {
                listener.onContinue(position);
            }
            return;
        }

        // Logged after the KEY_OPEN_IXDETRO shortcut but before the KEY_OPEN_LIVE one, so it also
        // counts direct launches that show no dialog.
        UmengAnaUtil.anaTransferLiveOp(context, "dialog_show_detail");

        final String id = item.id;
        int resType = item.resType;

        final CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(context);
        builder.setTitle(R.string.notice);
        builder.setCancelable(true);
        builder.setCancelWithTouchOutside(true);

        if (TLAgent.liveIsInstalled(context)) {
            if (TLAgent.liveIsSupport(context)) {
                // Read only in this branch: the remembered open choice is honoured only while the
                // live app is installed and supported.
                final boolean isOpen = PrefUtil.getBoolean(context, KEY_OPEN_LIVE, false);

                if(isOpen) {
                    UmengAnaUtil.anaTransferLiveOp(context, "dialog_show_detail_open");
                    // Launches straight away and returns before builder.show, so no dialog
                    // appears.
                    TLAgent.launchLiveDetailActivity(context, id);
                    return;
                }

                int resId;
                // Items whose resType equals LwBean's meta type get live wallpaper wording; every
                // other type falls through to the screen locker wording.
                if (resType == LwBean.getMetaInfo().type) {
                    resId = R.string.transfer_live_notice_open;
                } else {
                    resId = R.string.transfer_sl_notice_open;
                }
                View view = createSaveChooseView(context, resId);
                // This one checkbox feeds two prefs: KEY_OPEN_LIVE if "open" is pressed,
                // KEY_OPEN_IXDETRO if "continue" is pressed.
                final CheckBox checkBox = (CheckBox) view.findViewById(R.id.transfer_live_cb);

                builder.setView(view);
                builder.setNegativeButton(R.string.transfer_dialog_open, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        // This point is reached only when the flag was false, so a checked box is
                        // what turns on the isOpen shortcut for later calls.
                        PrefUtil.putBoolean(context, KEY_OPEN_LIVE, checkBox.isChecked());

                        UmengAnaUtil.anaTransferLiveOp(context, "dialog_show_detail_open");
                        TLAgent.launchLiveDetailActivity(context, id);
                    }
                });

            } else {
                int resId;
                if (resType == LwBean.getMetaInfo().type) {
                    resId = R.string.transfer_live_notice_update;
                } else {
                    resId = R.string.transfer_sl_notice_update;
                }
                // The checkbox here uses the nonotice label, and the update button never reads it;
                // only the continue button saves it, under KEY_OPEN_IXDETRO.
                View view = createSaveChooseView(context, resId,  R.string.transfer_save_choose_nonotice);

                builder.setView(view);
                builder.setNegativeButton(R.string.transfer_dialog_update, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        UmengAnaUtil.anaTransferLiveOp(context, "dialog_show_detail_update");
                        // Catching both Exception and Error means a failing download call shows
                        // op_failed instead of letting the throwable escape the click handler.
                        try {
                            TLAgent.downloadLiveWallpaperHttp(context, TLAgent.getDetailScheme(id));
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.showToast(context, R.string.op_failed);
                        } catch (Error e) {
                            e.printStackTrace();
                            ToastUtil.showToast(context, R.string.op_failed);
                        }
                    }
                });
            }

        } else {
            // Live app not installed: the button starts the download, passing the detail scheme
            // built from the item id.
            int resId;
            if (resType == LwBean.getMetaInfo().type) {
                resId = R.string.transfer_live_notice_download;
            } else {
                resId = R.string.transfer_sl_notice_download;
            }
            View view = createSaveChooseView(context, resId, R.string.transfer_save_choose_nonotice);
            builder.setView(view);
            builder.setNegativeButton(R.string.transfer_dialog_download, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    UmengAnaUtil.anaTransferLiveOp(context, "dialog_show_detail_download");
                    try {
                        TLAgent.downloadLiveWallpaperHttp(context, TLAgent.getDetailScheme(id));
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.showToast(context, R.string.op_failed);
                    } catch (Error e) {
                        e.printStackTrace();
                        ToastUtil.showToast(context, R.string.op_failed);
                    }
                }
            });
        }

        // Applies to whichever negative button the branch set: open, update or download.
        builder.setNegativeButtonSelected(true);
        builder.setPositiveButton(R.string.transfer_dialog_continue, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // Saves the checkbox of whichever view the branch installed, before the listener
                // runs; a checked box makes later calls go straight to listener.onContinue.
                saveChose(builder.getView(),KEY_OPEN_IXDETRO);
                UmengAnaUtil.anaTransferLiveOp(context, "dialog_show_detail_continue");
                if(listener != null) {
                    listener.onContinue(position);
                }
            }
        });
        builder.show();
    }

    /**
     * Same decision flow as showTransferDetailDialog for a live wallpaper. Here the in-app path
     * launches LwPreviewActivity and the TLAgent path launches its preview activity, and the
     * notice texts are always the live wallpaper ones. It returns silently on a null item or
     * context.
     */
    public static void showTransferLivePreDialog(final Context context, final LwBean item) {
        if (item == null || context == null) {
            return;
        }

        if (PrefUtil.getBoolean(context, KEY_OPEN_IXDETRO, false)) {
            // Remembered choice: opens the in-app preview with no dialog and no analytics event.
            LwPreviewActivity.launch(context, item.id, item);
            return;
        }

        final String id = item.id;

        final CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(context);
        builder.setTitle(R.string.notice);
        builder.setCancelable(true);
        builder.setCancelWithTouchOutside(true);

        UmengAnaUtil.anaTransferLiveOp(context, "dialog_show_livepreview");

        if (TLAgent.liveIsInstalled(context)) {
            if (TLAgent.liveIsSupport(context)) {
                final boolean isOpen = PrefUtil.getBoolean(context, KEY_OPEN_LIVE, false);
                if(isOpen) {
                    UmengAnaUtil.anaTransferLiveOp(context, "dialog_show_livepreview_open");
                    TLAgent.launchLivePreActivity(context, id);
                    return;
                }

                int resId = R.string.transfer_live_notice_open;

                View view = createSaveChooseView(context, resId);
                final CheckBox checkBox = (CheckBox) view.findViewById(R.id.transfer_live_cb);

                builder.setView(view);
                builder.setNegativeButton(R.string.transfer_dialog_open, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        PrefUtil.putBoolean(context, KEY_OPEN_LIVE, checkBox.isChecked());
                        UmengAnaUtil.anaTransferLiveOp(context, "dialog_show_livepreview_open");
                        TLAgent.launchLivePreActivity(context, id);
                    }
                });

            } else {
                int resId = R.string.transfer_live_notice_update;

                View view = createSaveChooseView(context, resId,  R.string.transfer_save_choose_nonotice);

                builder.setView(view);
                builder.setNegativeButton(R.string.transfer_dialog_update, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        UmengAnaUtil.anaTransferLiveOp(context, "dialog_show_livepreview_update");
                        try {
                            TLAgent.downloadLiveWallpaperHttp(context, TLAgent.getDetailScheme(id));
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.showToast(context, R.string.op_failed);
                        } catch (Error e) {
                            e.printStackTrace();
                            ToastUtil.showToast(context, R.string.op_failed);
                        }
                    }
                });
            }

        } else {
            int resId = R.string.transfer_live_notice_download;
            View view = createSaveChooseView(context, resId, R.string.transfer_save_choose_nonotice);
            builder.setView(view);
            builder.setNegativeButton(R.string.transfer_dialog_download, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    UmengAnaUtil.anaTransferLiveOp(context, "dialog_show_livepreview_download");
                    try {
                        TLAgent.downloadLiveWallpaperHttp(context, TLAgent.getDetailScheme(id));
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.showToast(context, R.string.op_failed);
                    } catch (Error e) {
                        e.printStackTrace();
                        ToastUtil.showToast(context, R.string.op_failed);
                    }
                }
            });
        }


        builder.setNegativeButtonSelected(true);
        builder.setPositiveButton(R.string.transfer_dialog_continue, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (dialog != null) {
                    dialog.dismiss();
                }

                UmengAnaUtil.anaTransferLiveOp(context, "dialog_show_livepreview_continue");
                // The preview launches before the choice is saved; saveChose still reads the
                // checkbox through builder.getView() after the dismiss.
                LwPreviewActivity.launch(context, id, item);
                saveChose(builder.getView(),KEY_OPEN_IXDETRO);
            }
        });
        builder.show();
    }

    /**
     * Screen locker variant. It takes the clicked view instead of a Context and uses that view's
     * context throughout. On the in-app path it hands the view to applySl, which hides it. It
     * returns silently on a null view or item.
     */
    public static void showTransferSlPreDialog(final View view, final SlBean item) {
        if (view == null || item == null) {
            return;
        }

        // The remembered choice applies the locker at once, and the view is hidden inside applySl.
        if (PrefUtil.getBoolean(view.getContext(), KEY_OPEN_IXDETRO, false)) {
            applySl(item,view);
            return;
        }

        final String id = item.id;

        final Context context = view.getContext();

        final CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(context);
        builder.setTitle(R.string.notice);
        builder.setCancelable(true);
        builder.setCancelWithTouchOutside(true);

        UmengAnaUtil.anaTransferLiveOp(context, "dialog_show_slpreview");

        if (TLAgent.liveIsInstalled(context)) {
            if (TLAgent.liveIsSupport(context)) {
                final boolean isOpen = PrefUtil.getBoolean(context, KEY_OPEN_LIVE, false);
                if (isOpen) {
                    UmengAnaUtil.anaTransferLiveOp(context, "dialog_show_slpreview_open");
                    TLAgent.launchSlPreActivity(context, id);
                    return;
                }

                // Uses the transfer_live_notice strings in every branch, not the transfer_sl ones
                // that showTransferDetailDialog picks for items that are not live wallpapers.
                int resId = R.string.transfer_live_notice_open;

                View dialogView = createSaveChooseView(context, resId);
                final CheckBox checkBox = (CheckBox) dialogView.findViewById(R.id.transfer_live_cb);

                builder.setView(dialogView);
                builder.setNegativeButton(R.string.transfer_dialog_open, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        PrefUtil.putBoolean(context, KEY_OPEN_LIVE, checkBox.isChecked());
                        UmengAnaUtil.anaTransferLiveOp(context, "dialog_show_slpreview_open");
                        TLAgent.launchSlPreActivity(context, id);
                    }
                });

            } else {
                int resId = R.string.transfer_live_notice_update;

                View choseView = createSaveChooseView(context, resId,  R.string.transfer_save_choose_nonotice);

                builder.setView(choseView);
                builder.setNegativeButton(R.string.transfer_dialog_update, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        UmengAnaUtil.anaTransferLiveOp(context, "dialog_show_slpreview_update");
                        try {
                            TLAgent.downloadLiveWallpaperHttp(context, TLAgent.getDetailScheme(id));
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.showToast(context, R.string.op_failed);
                        } catch (Error e) {
                            e.printStackTrace();
                            ToastUtil.showToast(context, R.string.op_failed);
                        }
                    }
                });
            }

        } else {
            int resId = R.string.transfer_live_notice_download;

            View choseView = createSaveChooseView(context, resId, R.string.transfer_save_choose_nonotice);
            builder.setView(choseView);
            builder.setNegativeButton(R.string.transfer_dialog_download, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    UmengAnaUtil.anaTransferLiveOp(context, "dialog_show_slpreview_download");
                    try {
                        TLAgent.downloadLiveWallpaperHttp(context, TLAgent.getDetailScheme(id));
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.showToast(context, R.string.op_failed);
                    } catch (Error e) {
                        e.printStackTrace();
                        ToastUtil.showToast(context, R.string.op_failed);
                    }
                }
            });
        }


        builder.setNegativeButtonSelected(true);
        builder.setPositiveButton(R.string.transfer_dialog_continue, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (dialog != null) {
                    dialog.dismiss();
                }

                UmengAnaUtil.anaTransferLiveOp(context, "dialog_show_slpreview_continue");
                // applySl runs before saveChose, so the locker is applied even if saving finds no
                // checkbox.
                applySl(item, view);
                saveChose(builder.getView(), KEY_OPEN_IXDETRO);
            }
        });
        builder.show();
    }

    /**
     * Applies a downloaded screen locker by id. The path is LOCAL_SL, a separator, then the id;
     * for example, id 42 gives LOCAL_SL + "/42" on Android. If the path equals the stored
     * sl_current_path and the locker is enabled, it shows has_set_sl. Otherwise, if the engine
     * needs an update, it shows need_update_sl; otherwise it calls SlUtil.applyDynamic. The
     * analytics event and the hiding of the view happen in all three cases.
     */
    private static void applySl(SlBean item, View view) {
        AnalysisUtil.event("sl_dynamic_set_click", SlBean.getMetaInfo().module, AnalysisKey.URL_LOCAL, item.id);
        // Hidden before any check, so the view stays gone even when only a toast follows.
        view.setVisibility(View.GONE);
        String path = Const.Dir.LOCAL_SL + File.separator + item.id;
        String currentPath = KeyValueDbAdapter.getInstance().getString(view.getContext(), "sl_current_path");
        boolean isSame = path.equals(currentPath);
        // Both conditions are needed: the same path with the locker disabled goes on to apply it
        // again.
        if (isSame && SlPrefs.isLockerEnabled(view.getContext())) {
            ToastUtil.showToast(view.getContext(), R.string.has_set_sl);
        } else {
            if (CtxUtil.checkEngineNeedUpdate(view.getContext(), path)) {
                Toast.makeText(view.getContext(), R.string.need_update_sl, Toast.LENGTH_SHORT).show();
            } else {
                SlUtil.applyDynamic(view.getContext(), item.id);
            }
        }
    }

    /**
     * Writes the checkbox state under key only when view is non-null and contains
     * transfer_live_cb; otherwise nothing is stored and the preference keeps its previous value.
     */
    private static void saveChose(View view ,String key) {
        if(view != null) {
            LogUtil.i(LwTransferUtil.tag,"is suppprt view = "+view);
            if(view != null && view.findViewById(R.id.transfer_live_cb) != null) {
                CheckBox checkBox = (CheckBox)view.findViewById(R.id.transfer_live_cb);
                if(checkBox != null) {
                    PrefUtil.putBoolean(view.getContext(), key, checkBox.isChecked());
                }
            }
        }
    }


    /**
     * Sets the notice label and its click action from the live app state at call time. Text
     * priority is: supported gives the open strings, else installed gives the update strings, else
     * the install defaults remain. Type 3 selects the screen locker string and any other type the
     * live wallpaper one. noticeTv must not be null.
     */
    public static void configLiveTextAndListener(TextView noticeTv, int type) {
        Resources resources = noticeTv.getContext().getResources();
        String lwNotice = resources.getString(R.string.notice_install_lw);
        String slNotice = resources.getString(R.string.notice_install_sl);

        if (TLAgent.liveIsSupport(noticeTv.getContext())) {
            lwNotice = resources.getString(R.string.notice_open_lw);
            slNotice = resources.getString(R.string.notice_open_sl);

        } else if (TLAgent.liveIsInstalled(noticeTv.getContext())) {
            lwNotice = resources.getString(R.string.notice_update_lw);
            slNotice = resources.getString(R.string.notice_update_sl);
        }

        String notice = lwNotice;
        if (type == 3) {
            notice = slNotice;
        }
        noticeTv.setText(notice);

        noticeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Support is checked again at click time, so the action follows the current state
                // even if the text was set earlier; an installed but unsupported app is treated
                // like a missing one and goes to the download with a null scheme.
                if (TLAgent.liveIsSupport(v.getContext())) {
                    TLAgent.launchLiveApp(v.getContext());
                } else {
                    TLAgent.downloadLiveWallpaperHttp(v.getContext(), null);
                }
            }
        });
    }

}
