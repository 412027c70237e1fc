/*
 * Shows voucher summaries in a list and sends taps either to a spa access check or to a voucher
 * detail screen. loadVouchers fetches the summaries and rebuilds voucherItems as one header row
 * followed by the vouchers, or shows the empty layout instead. It then refreshes VoucherAdapter,
 * which picks a layout by item type: 123 for the header, 456 for a voucher. The list is fetched
 * again on retry and on a spa_payment_success event. onCreate runs through VouchersOnCreateHook,
 * which times the call and reaches super.onCreate via onCreateOriginal.
 */
package com.lantavo.en.visaeurope.activity.voucher;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lantavo.en.visaeurope.MyApplication;
import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.activity.AnimatedBaseActivity;
import com.lantavo.en.visaeurope.activity.spa.SpaDetailActivity;
import com.lantavo.en.visaeurope.activity.spa.SpaVoucherAccessActivity;
import com.lantavo.en.visaeurope.config.ApiUrls;
import com.lantavo.en.visaeurope.mvp.projectmvp.BaseObserver;
import com.lantavo.en.visaeurope.net.entity.VoucherSummaryEntity;
import com.lantavo.en.visaeurope.net.entity.VoucherSummaryEntity.VoucherSummary;
import com.lantavo.en.visaeurope.network.ApiClient;
import com.lantavo.en.visaeurope.utils.ActivityNavigator;
import com.lantavo.en.visaeurope.utils.CommonUtils;
import com.lantavo.en.visaeurope.utils.UserSession;
import com.lantavo.dalvitra.dpviews.MyTextView;
import com.lantavo.dalvitra.dpviews.dialogs.DialogHelper;
import com.lantavo.dalvitra.utils.NetWorkUtils;
import com.lantavo.dalvitra.utils.ScreenUtils;
import com.lantavo.dalvitra.utils.eventbus.MsgEvent;

import dalvitra.lantavo.com.mvpmodel.base.AbsObserver;
import dalvitra.lantavo.com.mvpmodel.base.ObservableRequest;
import dalvitra.lantavo.com.mvpmodel.entity.BaseResponseEntity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VouchersActivity extends AnimatedBaseActivity implements BaseQuickAdapter.OnItemClickListener {

  /**
   * Read from the intent in init. When it is non-empty, initView shows it as a bottom dialog.
   */
  private String redeemSuccessMsg;
  /**
   * The adapter is built over this list. loadVouchers clears and refills it in place before
   * notifyDataSetChanged, and onItemClick reads it by the clicked position.
   */
  private List<MultiItemEntity> voucherItems = new ArrayList<>();
  private LinearLayout noVoucherLayout;
  private RecyclerView recyclerView;
  private VoucherAdapter adapter;

  /**
   * 检查spa通道是否可用
   *
   * @param bundle 继续打开下级页面的所需之参数
   */
  private void checkSpaAccess(Bundle bundle) {

    // The checks run in order: with no network the error dialog is shown, and a logged-out user is
    // sent to the guide screen. Only in the third case is the server asked.
    if (!NetWorkUtils.isNetworkAvailable(this)) {
      showNetErrorDialog();
    } else if (!MyApplication.isLoggedIn()) {
      UserSession.openGuideFrom(VouchersActivity.this, SpaDetailActivity.class.getSimpleName());
    } else {
      AbsObserver.ObserverConfig config = new AbsObserver.ObserverConfig();
      config.setShowLoading(true);
      ObservableRequest.from(
          ApiClient.ApiClientFactory.createDefaultService().get(ApiUrls.SPA_ACCESS_CHECK))
          .execute(new BaseObserver<BaseResponseEntity>(this, config) {
            @Override
            public void onError(String errorMsg) {
              super.onError(errorMsg);
              // A failed check is shown as a network error after the base observer has done its
              // own handling.
              VouchersActivity.this.showNetErrorDialog();
            }

            @Override
            public void onSuccess(BaseResponseEntity data) {
              //可用
              if ("11".equals(data.getState())) {
                // State "11" opens SpaVoucherAccessActivity with the caller's bundle as given.
                ActivityNavigator
                    .startActivityWithBundle(VouchersActivity.this, SpaVoucherAccessActivity.class,
                        bundle);
              } else {
                String note = data.getNote();
                // Any other state shows the server's note with an OK button. An empty note leaves
                // the screen unchanged.
                if (!TextUtils.isEmpty(note)) {
                  DialogHelper.showBottomDialogWithButton(getSupportFragmentManager(),
                      note, MyApplication.translate("Gobal_alert_OK"));
                }
              }
            }
          });
    }
  }

  private void bindHeader(BaseViewHolder helper, VoucherHeaderItem header) {
    helper.setText(R.id.tv_voucher_hint, header.getHint());
  }

  /**
   * 绑定voucher数据到view
   *
   * @param helper  ViewHolder
   * @param voucher 兑换券数据
   */
  private void bindVoucher(BaseViewHolder helper, VoucherSummary voucher) {
    ImageView ivVoucherLogo = helper.getView(R.id.iv_voucher);
    // The same empty image is used while the logo loads and when it fails to load.
    Glide.with(this)
        .load(voucher.getVoucherLogo())
        .error(R.drawable.empty_img)
        .placeholder(R.drawable.empty_img)
        .into(ivVoucherLogo);
    // Prefixing the count with an empty string turns it into text, so setText gets a CharSequence.
    helper.setText(R.id.tv_voucher_type, voucher.getVoucherType())
        .setText(R.id.tv_voucher_count, "" + voucher.getVoucherNum())
        .setText(R.id.tv_voucher_des, voucher.getVoucherRemark());
  }

  private void loadVouchers() {
    ObservableRequest.from(ApiClient.ApiClientFactory.createDefaultService().get(
        ApiUrls.VOUCHER_SUMMARY))
        .execute(new BaseObserver<VoucherSummaryEntity>(this) {
          @Override
          public void onError(String errorMsg) {
            super.onError(errorMsg);
            // A failed load switches the loading view to its error state and leaves the current
            // rows as they were.
            mLoadMaster.showError();
          }

          @Override
          public void onSuccess(VoucherSummaryEntity data) {
            mLoadMaster.showContent();
            // The rows are rebuilt from scratch on every success, so a reload replaces the old
            // rows rather than adding to them.
            voucherItems.clear();
            List<VoucherSummary> list = data.getList();
            // With N vouchers there are N+1 rows; for example, 3 vouchers give the header at 0 and
            // vouchers at 1 to 3. A null or empty list leaves no rows and shows the no-voucher
            // layout.
            if (null != list && list.size() > 0) {
              noVoucherLayout.setVisibility(View.GONE);
              voucherItems.add(
                  new VoucherHeaderItem(MyApplication.translate("VouchersVC_vouchersTip")));
              voucherItems.addAll(list);
            } else {
              noVoucherLayout.setVisibility(View.VISIBLE);
            }
            adapter.notifyDataSetChanged();
          }
        });
  }

  private void showDialog(String message) {
    DialogHelper.showBottomDialog(getSupportFragmentManager(), message);
  }

  // 供onCreate测时钩子调用的原始实现
  final void onCreateOriginal(Bundle savedInstanceState) {
    // This is the only path from the hook to super.onCreate, because onCreate itself does not call
    // super. The hook therefore must call this method.
    super.onCreate(savedInstanceState);
  }

  @Override
  protected int getLayoutRes() {
    return R.layout.activity_vouchers;
  }

  @Override
  protected boolean hasTitleBar() {
    return true;
  }

  @Override
  protected void init() {
    super.init();
    redeemSuccessMsg = getIntent().getStringExtra("intent_redeem_success_msg");
  }

  @Override
  protected void initData() {
    super.initData();
    loadVouchers();
  }

  @Override
  protected void initView() {
    recyclerView = findViewById(R.id.rv_vouchers);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));

    //item间隙
    final int topSpacing = ScreenUtils.dpToPx(this, 10.0F);
    final int bottomSpacing = ScreenUtils.dpToPx(this, 20.0F);
    recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
      @Override
      public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
          RecyclerView.State state) {
        int itemPosition = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition();
        // Positions 0 (the header) and 1 (the first voucher) get no top gap, each later row gets
        // 10dp above it, and the last row also gets 20dp below it. With a header and 3 vouchers,
        // rows 2 and 3 get the top gap and row 3 also gets the bottom gap.
        if (itemPosition != 0 && itemPosition != 1) {
          outRect.top = topSpacing;
        }
        if (itemPosition == state.getItemCount() - 1) {
          outRect.bottom = bottomSpacing;
        }
      }
    });

    noVoucherLayout = findViewById(R.id.ll_no_voucher);
    MyTextView tvNoVoucher = findViewById(R.id.tv_no_voucher_hint);

    //设置标题
    setTitle("VoucherVC_vouchersTitle");
    tvNoVoucher.setText(MyApplication.translate("NoVoucher_Desc"));
    adapter = new VoucherAdapter(voucherItems);
    adapter.setOnItemClickListener(this);
    recyclerView.setAdapter(adapter);
    if (!TextUtils.isEmpty(redeemSuccessMsg)) {
      showDialog(redeemSuccessMsg);
    }
  }

  @Override
  protected boolean isEventSubscribe() {
    // Returns true to opt in to event subscription; onEventMainThread handles the events.
    return true;
  }

  @Override
  protected boolean isSupportLoadingView() {
    return true;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Hands onCreate to the timing hook instead of calling super here.
    VouchersOnCreateHook.traceOnCreate(this, savedInstanceState);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  @Override
  public void onEventMainThread(MsgEvent event) {
    if (event != null) {
      String msg = event.getMsg();
      switch (msg) {
        // A spa payment success triggers a fresh fetch of the list, and every other message is
        // ignored.
        case "spa_payment_success":
          //重新加载兑换券列表
          loadVouchers();
          break;
        default:
          break;
      }
    }
  }

  @Override
  public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    MultiItemEntity item = voucherItems.get(position);
    VoucherSummary voucher;
    //只有兑换券需要响应点击
    if (item.getItemType() == 456) {
      voucher = (VoucherSummary) item;
      Bundle bundle = new Bundle();
      // Product type "3" goes through the spa access check, with this screen named as the origin.
      // Other vouchers open the detail screen only when their sub-list is non-empty; otherwise the
      // tap does nothing.
      if ("3".equals(voucher.getProductType())) {
        bundle.putString("from", VouchersActivity.class.getSimpleName());
        checkSpaAccess(bundle);
      } else if (CommonUtils.isListNotEmpty(voucher.getList())) {
        // The sub-list is copied into an ArrayList, so the value stored as Serializable is a
        // concrete serializable list whatever List type getList returns.
        bundle.putSerializable("summaries",
            new ArrayList<>(voucher.getList()));
        bundle.putString("voucherType", voucher.getVoucherType());
        ActivityNavigator.startActivityWithBundle(this, VoucherDetailActivity.class, bundle);
      }
    }
  }

  @Override
  public void onRetry(View v) {
    super.onRetry(v);
    loadVouchers();
  }

  /**
   * Maps type 123 to the header layout and type 456 to the voucher row layout. convert dispatches
   * on the holder's view type and skips any other type.
   */
  public class VoucherAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    public VoucherAdapter(List<MultiItemEntity> data) {
      super(data);

      addItemType(123, R.layout.view_header_vouchers);
      addItemType(456, R.layout.item_vouchers);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
      switch (helper.getItemViewType()) {
        case 123:
          bindHeader(helper, (VoucherHeaderItem) item);
          break;
        case 456:
          bindVoucher(helper, (VoucherSummary) item);
          break;
        default:
          break;
      }
    }
  }

  /**
   * A header row carrying the translated hint. Its type, 123, makes the adapter bind it with
   * bindHeader and makes onItemClick ignore it.
   */
  public class VoucherHeaderItem implements MultiItemEntity {

    private String hint;

    public VoucherHeaderItem(String hint) {
      this.hint = hint;
    }

    public String getHint() {
      return hint;
    }

    @Override
    public int getItemType() {
      return 123;
    }
  }

}
