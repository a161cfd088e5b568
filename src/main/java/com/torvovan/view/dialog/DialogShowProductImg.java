/*
 * Shows one kitchen product of an order as a card: the order header, pickup or delivery details,
 * amounts and a strip of thumbnails whose selection drives a large image. Every show binds the
 * order fields and rebuilds the thumbnail list, then selects the first thumbnail after layout.
 * Clicking the large image opens it full screen. Saving snapshots the card layout into a Bitmap
 * and writes it as a JPEG, through MediaStore on API 29 and above or as a file in the public
 * Pictures folder below that.
 */
package com.torvovan.view.dialog;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.net.ServiceUrls;
import app.common.ToastUtil;
import app.util.DateUtil;
import app.util.ImageLoaderUtil;
import app.util.ListUtil;
import app.core.view.adapter.CommonAdapter;
import app.core.view.adapter.holder.ViewHolder;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.toolbox.NetworkImageView;
import com.torvovan.R;
import com.torvovan.mo.KitchenOrder;
import com.torvovan.mo.SdkKitchenProductItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

public class DialogShowProductImg extends BaseDialog {


    @Bind(R.id.title_tv)
    TextView titleTv;

    @Bind(R.id.img_iv)
    NetworkImageView imgIv;

    @Bind(R.id.image_small_rv)
    RecyclerView imageSmallRv;
    @Bind(R.id.bake_order_get_time_tv)
    TextView bakeOrderGetTimeTv;
    @Bind(R.id.bake_product_tv)
    TextView productNameTv;
    @Bind(R.id.product_remark_tv)
    TextView productRemarkTv;
    @Bind(R.id.bake_customer_tel_tv)
    TextView customerTelTv;

    @Bind(R.id.pickup_address_tv)
    TextView pickupAddressTv;

    @Bind(R.id.bake_remark_tv)
    TextView bakeRemarkTv;


    @Bind(R.id.bake_order_store_tv)
    TextView bakeOrderStoreTv;

    @Bind(R.id.order_date_time_tv)
    TextView orderDateTimeTv;

    @Bind(R.id.bake_amount_tv)
    TextView amountTv;

    @Bind(R.id.main_content_ll)
    LinearLayout mainContentLl;

    @Bind(R.id.save_by_img_tv)
    TextView saveByImgTv;
    @Bind(R.id.close_iv)
    ImageView closeIv;

    /**
     * Read by bindOrderInfo and setupImageList; the product also supplies the saved image's name.
     */
    private KitchenOrder order;
    private SdkKitchenProductItem product;

    /**
     * Full-size image URLs, cleared and refilled in place by setupImageList on every show.
     */
    private List<String> imageUrls;

    private Context dialogContext;

    /**
     * Position of the thumbnail shown in the large view; the adapter marks that row as activated.
     * Starts at 0.
     */
    private int selectedIndex;

    protected DialogShowProductImg() {
        super(null, 0);
    }

    /**
     * Chooses the storage path by API level. Both paths write quality-100 JPEGs named name plus
     * ".jpg" and report the outcome with a toast.
     */
    public void saveBitmap(Context context, Bitmap bitmap, String name) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Android 10 (API 29) 及以上版本，使用 MediaStore 保存图片
            saveBitmapToGallery(context, bitmap, name);
        } else {
            // Android 10 以下版本，传统保存方式
            saveBitmapToFolder(context, bitmap, name);
        }
    }

    private void saveBitmapToGallery(Context context, Bitmap bitmap, String name) {
        ContentResolver resolver = context.getContentResolver();

        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // The RELATIVE_PATH column exists only from API 29, which saveBitmap checks before calling
        // this method.
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);

        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try {
            if (uri != null) {
                OutputStream outputStream = resolver.openOutputStream(uri);
                if (outputStream != null) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                    outputStream.flush();
                    outputStream.close();
                }
            }
            ToastUtil.show(context, "图片已保存到图库");
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtil.show(context, "保存失败");
        }
    }

    private void saveBitmapToFolder(Context context, Bitmap bitmap, String name) {
        // Files go under Pictures/ValririoBake; an existing file with the same name is overwritten.
        File album = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "ValririoBake");
        if (!album.exists()) {
            album.mkdirs();
        }
        File file = new File(album, name + ".jpg");
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            // Scanning the new path makes the file visible to gallery apps, because it was written
            // directly rather than through MediaStore.
            MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
            ToastUtil.show(context, "图片已保存到图库");
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtil.show(context, "保存失败");
        }
    }

    private void captureAndSaveImage() {
        // 临时隐藏按钮
        saveByImgTv.setVisibility(View.INVISIBLE);
        // INVISIBLE rather than GONE keeps the controls' space, so the card does not change size
        // and they are only left out of the drawing.
        closeIv.setVisibility(View.INVISIBLE);

        // 生成缓存并获取 Bitmap
        mainContentLl.setDrawingCacheEnabled(true);
        mainContentLl.buildDrawingCache();
        // The cache is drawn synchronously while the controls are hidden, and they reappear only
        // after saveBitmap returns, so the saved image leaves them out. The file name is the
        // product's unique uid as text; for example, uid 1024 gives 1024.jpg.
        Bitmap bitmap = mainContentLl.getDrawingCache();

        // 保存图片
        saveBitmap(dialogContext, bitmap, "" + product.getUniqueUid());

        // 恢复按钮显示
        saveByImgTv.setVisibility(View.VISIBLE);
        closeIv.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before ButterKnife.bind so the @Bind ids can be found in
        // it.
        setContentView(R.layout.dialog_show_product_img);
        ButterKnife.bind(this);
        setCancelable(true);
    }


    @Override
    public void show() {
        // super.show runs onCreate on the first show, so the bound views exist before the two
        // calls below fill them. Both calls run again on every later show.
        super.show();
        bindOrderInfo();
        setupImageList();
    }

    private CommonAdapter<String> imageAdapter;

    private void setupImageList() {
        // Custom images take priority. Only when there are none does the list fall back to a
        // single URL built from the product's image path.
        imageUrls.clear();
        String uploadImages = product.getProductImgPath();
        if (ListUtil.isNotEmpty(product.getCustomImages())) {
            imageUrls.addAll(product.getCustomImages());
        } else {
            String url = ServiceUrls.getImageUrl(uploadImages).getCompleteUrl();
            imageUrls.add(url);
        }
        if (ListUtil.isNotEmpty(imageUrls)) {
            // 创建并设置适配器
            imageAdapter = new CommonAdapter<String>(dialogContext, imageUrls, R.layout.item_image_small) {
                @Override
                protected void convert(ViewHolder viewHolder, final String s, int position) {
                    NetworkImageView pictureIv = (NetworkImageView) viewHolder.getView(R.id.img_iv);
                    pictureIv.setImageUrl(ImageLoaderUtil.getThumbnailUrl(s), ImageLoaderUtil.getImageLoader());
                    // Rows load a thumbnail URL derived from the full one, and the activated state
                    // highlights the row at selectedIndex.
                    viewHolder.getConvertView().setActivated(selectedIndex == position);
                }
            };

            imageAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {

                @Override
                public void onItemClick(View view, ViewHolder viewHolder, int position) {
                    // Stores the position and refreshes so every row recomputes its activated
                    // state. It then loads the full URL into the large view and rebinds that
                    // view's click so the full-screen dialog opens the same URL.
                    selectedIndex = position;
                    imageAdapter.refresh();
                    final String url = imageUrls.get(position);
                    imgIv.setImageUrl(url, ImageLoaderUtil.getImageLoader());
                    imgIv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!TextUtils.isEmpty(url)) {
                                ImageFullScreenDialog.factory.create(dialogContext, url).show();
                                return;
                            }
                        }
                    });
                }
            });
            imageSmallRv.setLayoutManager(new LinearLayoutManager(dialogContext, LinearLayoutManager.HORIZONTAL, false));
            imageSmallRv.setAdapter(imageAdapter);
            // Posted so it runs after the RecyclerView has laid out its children. Clicking the
            // first child selects image 0 and fills the large view.
            imageSmallRv.post(new Runnable() {
                @Override
                public void run() {
                    imageSmallRv.getChildAt(0).performClick(); // 获取第一个子项并触发点击事件
                }
            });

        }

    }

    private void bindOrderInfo() {

        // With no order, nothing is filled, including the product lines, since they are set inside
        // this block.
        if (order != null) {

            // The title falls back to the no-number string when the order has no appointment
            // number.
            String title = dialogContext.getString(R.string.appointment_order_no_null);
            if (!TextUtils.isEmpty(order.getAppointmentOrderNO())) {
                title = dialogContext.getString(R.string.appointment_order_no) + "：" + order.getAppointmentOrderNO();
            }
            titleTv.setText(title);
            String pickupType = "到店自取：";
            String pickupStore = TextUtils.isEmpty(order.getPickupStoreName()) ? order.getStoreName() : order.getPickupStoreName();
            String pickupLocation = pickupType + pickupStore;
            // takeType 1 switches the time label to "配送：" and shows the take message as the
            // location. Any other value labels the time "取货：" and keeps the pickup-store location.
            // For example, takeType 0 with an empty pickup store name and store name A gives the
            // location "到店自取：A".
            if (order.getTakeType() == 1) {
                pickupType = "配送：";
                pickupLocation = "配送地址：" + order.getTakeMsg();
            } else {
                pickupType = "取货：";
            }
            bakeOrderGetTimeTv.setText(pickupType + DateUtil.formatDate(order.getReservationTimeExt(), "MM-dd HH:mm"));

            productNameTv.setText(product.getName() + " x" + product.getQty());
            productRemarkTv.setText(product.getRemarksAndAttributes());

            // The picker's phone is preferred; the reservation phone is used when it is empty.
            String tel = TextUtils.isEmpty(order.getPickerTel()) ? order.getReservationTel() : order.getPickerTel();
            customerTelTv.setText(dialogContext.getString(R.string.order_get_tel_str) + tel);
            pickupAddressTv.setText(pickupLocation);
            bakeRemarkTv.setText(dialogContext.getString(R.string.order_remake_str) + order.getRemarks());
            bakeOrderStoreTv.setText(dialogContext.getString(R.string.order_store_str) + order.getStoreName());

            orderDateTimeTv.setText("下单时间：" + order.getDatetime());
            amountTv.setText(dialogContext.getString(R.string.order_amount_str) + order.getRealAmount());
        }
    }

    @OnClick({R.id.close_iv,
            R.id.save_by_img_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close_iv:
                // dismiss goes through BaseDialog, which also closes the loading popup if one
                // exists.
                dismiss();
                break;
            case R.id.save_by_img_tv:
                captureAndSaveImage();
                break;
        }
    }
}
