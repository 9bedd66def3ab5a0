/*
 * Lists the stored failed payment notifications and lets the user retry each one through Google
 * Pay order repair. initView loads the records from PayInfoOrder.doGetNotifyFailed into
 * OrderAdapter; a row's repair button calls orderRepair, which passes the record to
 * GooglePayManager.doOrderRepair. The result is shown in one OrderRepairDialog that is created on
 * first use and then reused. Each callback overwrites the dialog's hint, title, OK text and OK
 * listener before showing it. When several orders match, the order the user picks is fed back into
 * orderRepair, so a repair can take more than one round.
 */
package com.global.sdk.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.global.sdk.GMSDK;
import com.global.sdk.R;
import com.global.sdk.base.AfFbEvent;
import com.global.sdk.listenner.GoogleOrderRepairListener;
import com.global.sdk.model.PayNotifyBean;
import com.global.sdk.ui.dialog.OrderRepairDialog;
import com.global.sdk.util.PayInfoOrder;
import com.gm88.gmutils.ToastHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderRepairFragment extends BaseFragment{
	private static final String TAG = "OrderRepairFragment";
	private ListView lvOrderList;
	private ImageView ivbtnBack;
	private OrderAdapter orderAdapter;
	private OrderRepairDialog orderRepairDialog;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.gm_order,null,false);
		lvOrderList = layout.findViewById(R.id.gm_order_lv_orderList);
		ivbtnBack = layout.findViewById(R.id.gm_oder_ivbtn_back);
		ivbtnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		// Runs after the findViewById calls because initView sets the adapter on lvOrderList.
		initView();
		return layout;
	}

	private void initView() {
		// The size is logged straight away, so this call must not return null.
		List<PayNotifyBean> payNotifyList = PayInfoOrder.doGetNotifyFailed();
		Log.i(TAG, "payNotifyList size  :" + payNotifyList.size());
		orderAdapter = new OrderAdapter();
		orderAdapter.setDataList(payNotifyList);
		lvOrderList.setAdapter(orderAdapter);
	}
	
	/**
	 * Reuses the adapter built in initView, so it is only valid once onCreateView has run.
	 */
	private void refreshList() {
		List<PayNotifyBean> payNotifyList = PayInfoOrder.doGetNotifyFailed();
		orderAdapter.setDataList(payNotifyList);
	}
	
	/**
	 * Keeps its own copy of the records: setDataList clears the internal list and refills it, so
	 * later changes to the caller's list do not reach the rows. Passing null to setDataList would
	 * throw at addAll.
	 */
	private class OrderAdapter extends BaseAdapter {
		private List<PayNotifyBean> dataList;
		public void setDataList(List<PayNotifyBean> dataList) {
			if(null == this.dataList) {
				this.dataList = new ArrayList<PayNotifyBean>();
			} else {
				this.dataList.clear();
			}
			this.dataList.addAll(dataList);
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// Returns 0 until setDataList has been called at least once.
			int count = 0;
			if(null != dataList && !dataList.isEmpty()) {
				count = dataList.size();
			}
			return count;
		}

		@Override
		public Object getItem(int position) {
			// Indexes the internal list directly, so position must be within 0 to getCount() minus
			// 1.
			return this.dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A row is inflated once and its views are kept in a ViewHolder stored as the tag. A
			// recycled row skips the findViewById lookups.
			if(null == convertView) {
				holder = new ViewHolder();
				convertView = View.inflate(getActivity(), R.layout.item_order_repair, null);
				holder.tvbtnRepair =convertView.findViewById(R.id.item_order_repair_tvbtn_repair);
				holder.tvOrderId = convertView.findViewById(R.id.item_order_repair_tv_orderId);
				holder.tvOrderTime = convertView.findViewById(R.id.item_order_repair_tv_orderTime);
				holder.tvPrice = convertView.findViewById(R.id.item_order_repair_tv_price);
				holder.tvProductName = convertView.findViewById(R.id.item_order_repair_tv_productName);
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final PayNotifyBean payNotifyBean = dataList.get(position);
			
			holder.tvOrderId.setText(payNotifyBean.getOrderId());
			holder.tvProductName.setText(payNotifyBean.getProductName());
			holder.tvPrice.setText(payNotifyBean.getProductPrice());
			holder.tvOrderTime.setText(payNotifyBean.getOrderTime());
			// The listener is replaced on every bind, so a recycled row's button acts on the
			// record now at this position, not on the one it showed before.
			holder.tvbtnRepair.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					orderRepair(payNotifyBean.getOrderId(), payNotifyBean);
				}
			});
			return convertView;
		}
		private class ViewHolder {
			TextView tvbtnRepair;
			TextView tvOrderId;
			TextView tvProductName;
			TextView tvPrice;
			TextView tvOrderTime;
		}
		
	}
	
	/**
	 * Writes orderId into the record before sending it. On the first call this is the record's own
	 * id. After a multiple-order choice it is the selected order_id, so the shared record is
	 * changed.
	 */
	private void orderRepair(String orderId, final PayNotifyBean payNotifyBean) {
		if(null == orderRepairDialog) {
			orderRepairDialog = new OrderRepairDialog(getActivity());
		}
		payNotifyBean.setOrderId(orderId);
		GooglePayManager.getInstance().doOrderRepair(payNotifyBean, new GoogleOrderRepairListener() {
			
			@Override
			public void onSuccess() {
				// Reloads the rows from PayInfoOrder, so the list shows the stored failures as
				// they are after the repair.
				refreshList();
				orderRepairDialog.setBtnOkOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						orderRepairDialog.dismiss();
						onBackPressed();
						AfFbEvent.doEvent("order_repair_fragment_fail",null,null,null);
					}
				});
				orderRepairDialog.setHint(R.string.gm_repair_success_tip)
				.setTitleMsg(R.string.gm_repair_success)
				.setBtnOkText(R.string.gm_turn_order_list)
				.clearMutipleOrder()
				.show();
			}
			
			@Override
			public void onFailed() {
				// On failure the OK button closes the dialog and opens the SDK service center.
				orderRepairDialog.setBtnOkOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						orderRepairDialog.dismiss();
						GMSDK.showServiceCenter();
						AfFbEvent.doEvent("order_repair_fragment_fail",null,null,null);
					}
				});
				orderRepairDialog.setHint(R.string.gm_repair_fail_tip)
				.setTitleMsg(R.string.gm_repair_fail)
				.setBtnOkText(R.string.gm_turn_cust)
				.show();
			}
			
			@Override
			public void onOrderMultiple(final JSONArray orderList,final PayNotifyBean bean) {
				// The dialog lists the candidate orders, and OK runs the chosen one through
				// orderRepair again. The same dialog is then reconfigured by whichever callback
				// comes next.
				orderRepairDialog.setOrders(orderList).setHint(R.string.gm_choose_goods_tip)
				.setTitleMsg(R.string.gm_unchoose)
				.setBtnOkText(R.string.gm_chosse_sure)
				.setBtnOkOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						int selectIndex = orderRepairDialog.getSelectOrderIndex();
						// A negative index means nothing is selected. A toast is shown and the
						// dialog stays open.
						if(selectIndex < 0 ) {
							ToastHelper.toast(getContext(),getString(R.string.gm_unchoose));
							return;
						}
						// The selected index maps directly into orderList. For example, index 1
						// takes orderList[1].order_id as the new id.
						JSONObject orderObject = orderList.optJSONObject(selectIndex);
						String selectOrderId = orderObject.optString("order_id");
						Log.i(TAG, "onOrderMultiple select id:" + selectOrderId);
						orderRepair(selectOrderId, payNotifyBean);
					}
				}).show();
			}
		});
	}

}
