/*
 * A non-cancelable dialog that, on commit, drops and recreates the local customized tables and
 * then pages every BatchingTableTypeEnum table down from url, inserting each row through that
 * table's DAO. Each type runs its own chain of requests. A non-empty page asks for the next one at
 * offset plus page size, and an empty page counts that type as done in finishedCount. When the
 * count reaches the number of enum values, the dialog shows a toast, notifies its listener with
 * null and dismisses. Any failed request dismisses without notifying. setAccount, setPassword and
 * setUrl must run before commit, because every request body reads them.
 */
package com.torvovan.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torvovan.R;
import com.torvovan.mo.JsonData;
import com.torvovan.mo.batching.BatchingTableTypeEnum;
import com.torvovan.mo.batching.CustomizedProduct;
import com.torvovan.mo.batching.CustomizedProductProcess;
import com.torvovan.mo.batching.CustomizedProductTaste;
import com.torvovan.mo.batching.ProductProductionProcessRelation;
import com.torvovan.mo.batching.ProductionProcess;
import com.torvovan.mo.batching.TasteProductionProcessRelation;

import app.common.ToastUtil;
import app.database.DatabaseProvider;
import app.kds.database.CustomizedProductDao;
import app.kds.database.CustomizedProductProcessDao;
import app.kds.database.CustomizedProductTasteDao;
import app.kds.database.ProductProductionProcessRelationDao;
import app.kds.database.ProductionProcessDao;
import app.kds.database.TasteProductionProcessRelationDao;
import app.net.ApiCallback;
import app.net.HttpClient2;
import app.util.GsonHolder;
import app.util.ListUtil;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DialogGetBatchingData extends BaseDialog {

    @Bind(R.id.info_long_tv)
    TextView infoLongTv;
    @Bind(R.id.opera_ll)
    LinearLayout operaLl;
    @Bind(R.id.progressBar)
    ProgressBar progressBar;
    /**
     * Sent as kdsAccount and kdsPassword in every page request. On Android, JSONObject.put with a
     * null value drops the key instead of writing it.
     */
    private String account;
    private String password;
    /**
     * One endpoint serves all table types; the type field in the body picks the table.
     */
    private String url;
    /**
     * Used for the ApiCallback and for the completion toast.
     */
    private Context dialogContext;

    //已下载完毕的表的计数器
    private int finishedCount = 0;

    public DialogGetBatchingData(Context context) {
        super(context, R.style.customerDialog);
        dialogContext = context;
    }

    /**
     * Posts one page request for one table type and continues from the callback. Rows are
     * inserted, and then the same method is called with the offset moved on by the rows received,
     * so the server's page size never has to be known. Example: pages of 100, 100 and 37 rows
     * followed by an empty page give requests at offsets 0, 100, 200 and 237. Only the fourth
     * calls checkAllTablesDone. Each next call starts from a later callback, not from within this
     * call.
     */
    private void getBatchingTableData(final BatchingTableTypeEnum type, int offset) {

        JSONObject json = new JSONObject();
        try {
            json.put("kdsAccount", account);
            json.put("kdsPassword", password);
            json.put("type", type.getType());
            json.put("offset", offset);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpClient2.post(url, json, new ApiCallback(dialogContext) {
            @Override
            public void onSuccess(JsonData jsonData) {
                // Every case follows the same pattern. A new enum value needs its own case here,
                // because default neither asks for more pages nor counts the type, and then
                // checkAllTablesDone cannot reach the total.
                switch (type) {
                    case CustomizedProduct:
                        CustomizedProductDao customizedProductDao = CustomizedProductDao.getInstance();
                        // The TypeToken carries the full generic List type, which Gson needs
                        // because the element type is erased at runtime.
                        List<CustomizedProduct> products = GsonHolder.getGson().fromJson(jsonData.getJsonResultStr2(), new TypeToken<List<CustomizedProduct>>() {
                        }.getType());
                        // A page with rows keeps this type's chain going; a page with no rows ends
                        // it.
                        if (ListUtil.isNotEmpty(products)) {
                            for (CustomizedProduct p :
                                    products) {
                                customizedProductDao.insert(p);
                            }
                            // Offset grows by the actual list size, so a short last page still
                            // leads to one more request, which comes back empty and ends the
                            // chain.
                            getBatchingTableData(type, offset + products.size());
                        } else {
                            // Counted once per type, only on the empty page that closes its chain.
                            checkAllTablesDone();
                        }
                        break;
                    case CustomizedProductProcess:
                        CustomizedProductProcessDao customizedProductProcessDao = CustomizedProductProcessDao.getInstance();
                        List<CustomizedProductProcess> productProcesses = GsonHolder.getGson().fromJson(jsonData.getJsonResultStr2(), new TypeToken<List<CustomizedProductProcess>>() {
                        }.getType());
                        if (ListUtil.isNotEmpty(productProcesses)) {
                            for (CustomizedProductProcess c :
                                    productProcesses) {
                                customizedProductProcessDao.insert(c);
                            }
                            getBatchingTableData(type, offset + productProcesses.size());
                        } else {
                            checkAllTablesDone();
                        }
                        break;
                    case CustomizedProductTaste:
                        CustomizedProductTasteDao customizedProductTasteDao = CustomizedProductTasteDao.getInstance();
                        List<CustomizedProductTaste> productTastes = GsonHolder.getGson().fromJson(jsonData.getJsonResultStr2(), new TypeToken<List<CustomizedProductTaste>>() {
                        }.getType());
                        if (ListUtil.isNotEmpty(productTastes)) {
                            for (CustomizedProductTaste c :
                                    productTastes) {
                                customizedProductTasteDao.insert(c);
                            }
                            getBatchingTableData(type, offset + productTastes.size());
                        } else {
                            checkAllTablesDone();
                        }
                        break;
                    case ProductionProcess:
                        ProductionProcessDao productionProcessDao = ProductionProcessDao.getInstance();
                        List<ProductionProcess> productionProcesses = GsonHolder.getGson().fromJson(jsonData.getJsonResultStr2(), new TypeToken<List<ProductionProcess>>() {
                        }.getType());
                        if (ListUtil.isNotEmpty(productionProcesses)) {
                            for (ProductionProcess p :
                                    productionProcesses) {
                                productionProcessDao.insert(p);
                            }
                            getBatchingTableData(type, offset + productionProcesses.size());
                        } else {
                            checkAllTablesDone();
                        }
                        break;
                    case ProductProductionProcessRelation:
                        ProductProductionProcessRelationDao productProductionProcessRelationDao = ProductProductionProcessRelationDao.getInstance();
                        List<ProductProductionProcessRelation> productProductionProcessRelations = GsonHolder.getGson().fromJson(jsonData.getJsonResultStr2(), new TypeToken<List<ProductProductionProcessRelation>>() {
                        }.getType());
                        if (ListUtil.isNotEmpty(productProductionProcessRelations)) {
                            for (ProductProductionProcessRelation p :
                                    productProductionProcessRelations) {
                                productProductionProcessRelationDao.insert(p);
                            }
                            getBatchingTableData(type, offset + productProductionProcessRelations.size());
                        } else {
                            checkAllTablesDone();
                        }
                        break;
                    case TasteProductionProcessRelation:
                        TasteProductionProcessRelationDao tasteProductionProcessRelationDao = TasteProductionProcessRelationDao.getInstance();
                        List<TasteProductionProcessRelation> tasteProductionProcessRelations = GsonHolder.getGson().fromJson(jsonData.getJsonResultStr2(), new TypeToken<List<TasteProductionProcessRelation>>() {
                        }.getType());
                        if (ListUtil.isNotEmpty(tasteProductionProcessRelations)) {
                            for (TasteProductionProcessRelation p :
                                    tasteProductionProcessRelations) {
                                tasteProductionProcessRelationDao.insert(p);
                            }
                            getBatchingTableData(type, offset + tasteProductionProcessRelations.size());

                        } else {
                            checkAllTablesDone();
                        }
                        break;
                    default:
                        break;
                }

            }

            // A failed page ends the dialog without a result (FragmentDeploy keeps its last date);
            // the callback has shown why.
            @Override
            public void onNetworkError(String res, Throwable e) {
                super.onNetworkError(res, e);
                dismiss();
            }

            @Override
            public void onResponseError(String bodyStr) {
                super.onResponseError(bodyStr);
                dismiss();
            }

            @Override
            public void onFail(String msg) {
                super.onFail(msg);
                dismiss();
            }

        });
    }

    /**
     * Only constructs the dialog; the caller sets account, password and url and then shows it.
     */
    public static DialogGetBatchingData create(Context context) {
        return new DialogGetBatchingData(context);
    }

    /**
     * 所有表是否都下载完毕
     */
    private synchronized void checkAllTablesDone() {
        // synchronized on the dialog, so increments from separate table chains do not interleave.
        // Each call before the last only raises the count.
        finishedCount++;
        // The equality test fires completion exactly when the last type's chain ends. With N enum
        // values, the N-th empty page triggers the toast, the notify and the dismiss.
        if (finishedCount == BatchingTableTypeEnum.values().length) {
            ToastUtil.show(dialogContext, "配料数据下载完成");
            // Passes null as the result to the listener held by BaseDialog.
            notifyIntentListener(null);
            dismiss();
        }
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @OnClick({R.id.cancel_btn, R.id.commit_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.commit_btn:
                // Posting to infoLongTv runs the work 50 ms later on the view's UI thread, after
                // the click has returned.
                infoLongTv.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Reset here so that a second commit counts its tables from zero again.
                        finishedCount = 0;
                        // Hides the button row during the download, so commit and cancel cannot be
                        // pressed again.
                        operaLl.setVisibility(View.GONE);
                        infoLongTv.setText("请不要退出，配料数据下载中...");
                        progressBar.setVisibility(View.VISIBLE);
                        // Drop and recreate run before any request, so inserted rows land in empty
                        // tables instead of mixing with earlier data.
                        DatabaseProvider.dropCustomizedTables();
                        DatabaseProvider.createLocalTables();
                        for (BatchingTableTypeEnum type :
                                BatchingTableTypeEnum.values()) {
                            // All types start at offset 0 and their chains run side by side, with
                            // pages arriving in any order across types.
                            getBatchingTableData(type, 0);
                            try {
                                // Spaces the first request of each type 50 ms apart.
                                Thread.sleep(50);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, 50);
                break;
            case R.id.cancel_btn:
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_get_batching_data);
        // Not cancelable, so the back key cannot close the dialog mid-download; only cancel,
        // completion or a failed request end it.
        setCancelable(false);
        adjustWindowLayout(this);
        // bind must follow setContentView, because the finder searches the views that are already
        // inflated.
        ButterKnife.bind(this);
        infoLongTv.setText(R.string.get_batching_data);
    }
}
