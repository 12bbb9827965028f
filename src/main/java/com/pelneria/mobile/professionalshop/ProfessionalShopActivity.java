/*
 * Shows a paged list of products grouped under series tabs, with pull-to-refresh and pull-to-load,
 * and opens a product's detail page when it is tapped. requestData and loadNextPage send the
 * request through DataServer with basicHandler, and each parsed response comes back into
 * inflateContentViews. That method builds the vertical tab bar once, copies the paging state into
 * the public fields, and appends or replaces rows in majorProlist, which is the list the adapter
 * shows. A tab click, a refresh and a load-more differ only in which page they ask for and whether
 * needClearData tells the next response to wipe the old rows first. Analytics events go through
 * MALLBI when the page shows, when the tab switches and when a detail page opens.
 */
package com.pelneria.mobile.professionalshop;

import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelneria.mobile.LFProperty;
import com.pelneria.mobile.bi.MALLBI;
import com.pelneria.mobile.commons.BasicListActivity;
import com.pelneria.mobile.commons.data.DataServer;
import com.pelneria.mobile.commons.lfwidget.LFStretchableListView;
import com.pelneria.mobile.commons.log.LFLog;
import com.pelneria.mobile.commons.utils.LoadImageUtils;
import com.pelneria.mobile.html5.ProductDetailActivity;
import com.pelneria.mobile.professionalshop.ProfessionalShopResponse.PageItem;
import com.pelneria.mobile.professionalshop.ProfessionalShopResponse.ProList;
import com.pelneria.mobile.professionalshop.ProfessionalShopResponse.Series;
import com.britenix.lafaso.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class ProfessionalShopActivity extends BasicListActivity {

	private TextView line;
	private LinearLayout linearLayout;

	private TextView textBtn;
	private View listHead;
	private TextView listTitle;
	private TextView titleContent;
	private MajorListAdapter adapter;

	/**
	 * Rows shown by the adapter, since setData hands it this same list; clearing or appending here
	 * changes what is shown once notifyDataSetChanged is called.
	 */
	private ArrayList<ProList> majorProlist = new ArrayList<ProList>();
	public String name;
	public String GuanName;
	public String content;
	public int totalPages;
	public int nextPage;
	/**
	 * Null until addLeftToolBar runs, after which it holds the last series from that loop;
	 * requests send seriesString only once this is set.
	 */
	public Series series;
	public ArrayList<Series> serieslist = new ArrayList<Series>();
	/**
	 * True until the first usable response, so the tab bar is built only once.
	 */
	private boolean isRefreshBtn = true;
	/**
	 * Defaults make the first request ask for page 1 with 10 items; each response's page item then
	 * overwrites these paging fields.
	 */
	public int pageSize = 10;
	public int pageNo = 1;
	public boolean hasNext = false;

	/**
	 * Set by a tab switch and by refresh so that the next response replaces the rows; load-more
	 * clears it so the response appends.
	 */
	public boolean needClearData = false;
	public String seriesString;
	ProfessionalShopRequest request;
	private String curTabId = "";

	@Override
	public void handleCreate() {
		MALLBI.getInstance(this).page_zhuanyeguanye();
		requestData();
		setTitleContent(R.string.majorguan);
		setTitleRightVisibility(View.INVISIBLE);
	}

	/**
	 * The page event is sent again each time the activity returns from the background, not only on
	 * create.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		MALLBI.getInstance(this).page_zhuanyeguanye();
	}

	/**
	 * Pull-to-load calls more() and pull-to-refresh calls onRefresh(). The header shows the
	 * section name and description, and it shifts row positions by one in onItemClick.
	 */
	@Override
	public View initContentView() {
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.major_layout, null, false);
		linearLayout = (LinearLayout) contentView
				.findViewById(R.id.Btn_layout);

		mListView = ((LFStretchableListView) contentView
				.findViewById(R.id.majorListview));

		((LFStretchableListView) mListView).setPullLoadEnable(true);
		((LFStretchableListView) mListView).setPullRefreshEnable(true);
		((LFStretchableListView) mListView).setmLastVisibleMode(true);

		listHead = getLayoutInflater().inflate(R.layout.list_head_layout, null);
		mListView.addHeaderView(listHead);
		listTitle = (TextView) listHead.findViewById(R.id.list_title);
		titleContent = (TextView) listHead.findViewById(R.id.title_content);
		// The adapter starts with no list, so getCount is 0 until the first response calls
		// setData.
		adapter = new MajorListAdapter(this, null);
		setLFListViewCallback(this);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(this);
		return contentView;
	}

	@Override
	protected void customOnClick(View v) {
	}

	/**
	 * Builds a new request for the current pageNo and pageSize; loadNextPage later reuses this
	 * object.
	 */
	private void requestData() {
		request = new ProfessionalShopRequest(
				LFProperty.PELNERIA_MAJORGUAN_URL);

		request.pagesize = pageSize + "";
		request.pageno = pageNo + "";

		// Before the tab bar exists, no series filter is sent; after that, the clicked tab's tag
		// goes along, which stays null until a tab is clicked.
		request.series = series == null ? null : seriesString;

		DataServer.asyncGetData(request, ProfessionalShopResponse.class,
				basicHandler);

	}

	/**
	 * Receives each parsed response delivered through basicHandler.
	 */
	protected void inflateContentViews(Object data) {
		super.inflateContentViews(data);
		if (data instanceof ProfessionalShopResponse) {
			// Clearing before the append makes this response replace the list rather than add a
			// page.
			if (needClearData) {
				majorProlist.clear();
				adapter.notifyDataSetChanged();
			}
			ProfessionalShopResponse majorResponse = (ProfessionalShopResponse) data;
			// A response without a first data entry or its index is shown as an error dialog
			// instead.
			if (majorResponse.data != null && majorResponse.data.size() > 0
					&& majorResponse.data.get(0) != null
					&& majorResponse.data.get(0).index != null) {

				serieslist.addAll(majorResponse.data.get(0).index.series);

				addLeftToolBar();

				isRefreshBtn = false;

				// Only the first page item is read. Its paging fields become the activity's, so
				// more() and onRefresh() decide from the server's state; for example, pageNo 2
				// with totalPages 3 and hasNext true allows one more load.
				if (majorResponse.data.get(0).index.page != null
						&& majorResponse.data.get(0).index.page.get(0) != null) {
					PageItem pages = majorResponse.data.get(0).index.page
							.get(0);
					this.name = pages.name;
					this.content = pages.content;
					
					this.pageSize = pages.pageSize;
					this.pageNo = pages.pageNo;
					this.nextPage = pages.nextPage;
					this.hasNext = pages.hasNext;
					this.totalPages = pages.totalPages;
					
					LFLog.log("shoplog", "=========ProList.size()========================"
									+ pages.prolist.size());
					listTitle.setText(name);
					titleContent.setText(content);
					majorProlist.addAll(pages.prolist);
					LFLog.log("shoplog", "=========Prolist.size()========================"
									+ majorProlist.size());
					adapter.setData(majorProlist);
					adapter.notifyDataSetChanged();
				}
			} else {
				showErrorDialog(majorResponse.getErrMsg());
			}
		}

	}

	/**
	 * Adds one vertical TextView button per series to the side bar, each followed by a 5dp spacer,
	 * so buttons sit at even child indices and spacers at odd ones.
	 */
	public void addLeftToolBar() {

		if (serieslist != null || serieslist.size() != 0) {
			if (isRefreshBtn) {
				for (int i = 0; i < serieslist.size(); i++) {
					series = serieslist.get(i);
					textBtn = new TextView(this);
					// The first tab starts highlighted.
					if (i == 0) {
						textBtn
								.setBackgroundResource(R.drawable.btn_productlist_tag_hl);
						textBtn.setTextColor(0xffffffff);
					} else {
						textBtn
								.setBackgroundResource(R.drawable.btn_productlist_tag_def);
						textBtn.setTextColor(0xff595757);
					}
					textBtn.setTag(series.id);

					// The first tab carries an empty tag instead of its series id, and a click on
					// it sends that value as seriesString.
					if (i == 0) {
						textBtn.setTag("");
					}
					// show the series name vertically, one character per line
					char[] name4show = series.name.toCharArray();
					// A name "ab" becomes newline, a, newline, b in the loop, and substring(1)
					// drops the leading newline.
					String str4show = "";
					for (char character : name4show) {
						str4show = str4show + "\n" + character;
					}
					textBtn.setText(str4show.substring(1));
					textBtn.setGravity(Gravity.CENTER);
					line = new TextView(this);
					// Converts 5dp to pixels for this screen's density.
					int lineHeight = (int) TypedValue.applyDimension(
							TypedValue.COMPLEX_UNIT_DIP, 5, getResources()
									.getDisplayMetrics());
					LFLog.log("shoplog", "series.name = " + series.name
							+ "/" + series.id);

					line
							.setLayoutParams(new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.WRAP_CONTENT,
									lineHeight));

					linearLayout.addView(textBtn);
					linearLayout.addView(line);

					textBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							// The tag, not the label, is the series value sent with the request.
							curTabId = v.getTag().toString();
							MALLBI.getInstance(ProfessionalShopActivity.this)
									.event_zhuanyeguanqiehuantab(curTabId);

							// Resets every button to the default look; the spacers at odd indices
							// are skipped.
							for (int j = 0; j < linearLayout.getChildCount(); j++) {
								if (j % 2 == 0) {
									TextView textbtn = (TextView) linearLayout
											.getChildAt(j);
									textbtn
											.setBackgroundResource(R.drawable.btn_productlist_tag_def);
									textbtn.setTextColor(0xff595757);
								}
							}
							v
									.setBackgroundResource(R.drawable.btn_productlist_tag_hl);
							TextView text = (TextView) v;
							text.setTextColor(0xffffffff);
							// Switching tab restarts at page 1 and marks the response to replace
							// the list.
							seriesString = v.getTag().toString();
							pageNo = 1;
							needClearData = true;
							GuanName = text.getText().toString();
							requestData();
						}
					});
				}
			}
		}
	}

	/**
	 * Reuses this activity's own intent, retargeted to ProductDetailActivity, so extras it was
	 * started with travel along with the detail URL (base URL plus product id) and the title.
	 */
	public void gotoDetail(long pid) {
		LFLog.log("shoplog", "forword detail page : product id ->  "
				+ pid);

		Intent intent = this.getIntent();
		intent.setClass(this, ProductDetailActivity.class);
		intent.putExtra(ProductDetailActivity.LOADURL_INTENT_KEY,
				LFProperty.PELNERIA_PRODUCTDETAIL
						+ pid);
		intent.putExtra(ProductDetailActivity.TITLECONTENT_INTENT_KEY,
				getResources().getString(R.string.productdetail));
		putBiPath(intent, null, String.valueOf(pid));

        MALLBI.getInstance(ProfessionalShopActivity.this).event_dianjijinruputongshangpinxiangqing(String.valueOf(pid), "", "");
		startActivity(intent);
	}

	/**
	 * Reuses the last request and asks for pageNo + 1; pageNo itself changes only when the
	 * response arrives. For example, pageNo 2 sends pageno 3.
	 */
	private void loadNextPage() {
		request.pagesize = pageSize + "";
		request.pageno = (pageNo + 1) + "";
		request.series = series == null ? null : seriesString;

		DataServer.asyncGetData(request, ProfessionalShopResponse.class,
				basicHandler);

	}

	/**
	 * Fetches only when the last response reported more pages; otherwise it just ends the loading
	 * state.
	 */
	@Override
	public void more(View v) {
		super.more(v);
		LFLog.log("shoplog",
				"==============================ProfessionalShopActivity==more+++++++");
		//当前不是最后一页
		if (hasNext && totalPages > 0 && pageNo < totalPages) {
			LFLog.log("shoplog",
					"==============================ProfessionalShopActivity==more-------");
			needClearData = false;
			loadNextPage();
		} else {
			stopLoadMore();
		}
	}

	/**
	 * The scroll direction hides or shows the bottom menu.
	 */
	@Override
	public void toDown(View v) {
		hideBottomMenu();
	}

	public void toUp(View v) {
		showBottomMenu();
	}

	@Override
	public void onRefresh(View v) {
		super.onRefresh(v);
		//当前已经是第一页，不再向下刷新
		if (1 == pageNo) {
			stopRefresh();
		} else {
			// Setting pageNo to 0 makes loadNextPage ask for page 1, and needClearData makes that
			// page replace the list.
			pageNo = 0;
			needClearData = true;
			loadNextPage();
		}

	}

	/**
	 * Caches a row's child views and is stored as that row's tag, so recycled rows skip the view
	 * lookups.
	 */
	class ViewHolder {
        ImageView iamgeView;
        TextView imageName;
        TextView contention;
        TextView saleprice;
        TextView discount;
        TextView economize;
        TextView totlebuy;
        TextView evaluation;
        TextView selectBtn;
    }

	/**
	 * With no list set, the adapter reports zero rows and returns null items and id 0.
	 */
	public class MajorListAdapter extends BaseAdapter {

		private ArrayList<ProList> lists;
		private Context mContext;
		private ViewHolder viewHolder;

		public MajorListAdapter(Context context,
				ArrayList<ProList> proList) {
			mContext = context;
			lists = proList;

		}

		@Override
		public int getCount() {
			return lists != null ? lists.size() : 0;
		}

		public void setData(ArrayList<ProList> proList) {
			lists = proList;
		}

		@Override
		public Object getItem(int position) {
			return lists != null ? lists.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return lists != null ? lists.get(position).id : 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;
			if (lists != null) {
				// A new row inflates the layout and caches its views; a recycled row reads them
				// back from its tag.
				if (convertView == null) {
					viewHolder = new ViewHolder();
					convertView = getLayoutInflater().inflate(
							R.layout.majorlist_item_layout, null);
					viewHolder.iamgeView = (ImageView) convertView
							.findViewById(R.id.image);
					viewHolder.imageName = (TextView) convertView
							.findViewById(R.id.imageName);
					viewHolder.contention = (TextView) convertView
							.findViewById(R.id.contention);
					viewHolder.saleprice = (TextView) convertView
							.findViewById(R.id.saleprice);
					viewHolder.discount = (TextView) convertView
							.findViewById(R.id.discount);
					viewHolder.selectBtn = (TextView) convertView
							.findViewById(R.id.selectProduct);
					viewHolder.economize = (TextView) convertView
							.findViewById(R.id.economize);
					viewHolder.totlebuy = (TextView) convertView
							.findViewById(R.id.totlebuy);
					viewHolder.evaluation = (TextView) convertView
							.findViewById(R.id.evaluation);
					convertView.setTag(viewHolder);
				} else {
					viewHolder = (ViewHolder) convertView.getTag();
				}
				final ProList item = lists.get(position);
				viewHolder.imageName.setText(item.title);
				// The contention line is hidden when it is missing or holds the literal text
				// "null".
				if (item.contention != null
						&& !"null".equals(item.contention)) {
					viewHolder.contention.setText(item.contention);
					viewHolder.contention.setVisibility(View.VISIBLE);
				} else {
					viewHolder.contention.setVisibility(View.GONE);
				}
				viewHolder.saleprice.setText(item.saleprice);

				viewHolder.discount.setText(mContext.getResources().getString(
						R.string.zhekou, item.discount));

				String db = "";
				// Savings are market price minus sale price, formatted to two decimals. For
				// example, "199" and "159.5" give "39.50"; if either price is empty, the text is
				// left empty.
				if (!"".equals(item.marketprice)
						&& !"".equals(item.saleprice)) {
					economizeValue = Double.valueOf(item.marketprice)
							- Double.valueOf(item.saleprice);
					DecimalFormat df = new DecimalFormat("0.00");
					db = df.format(economizeValue);
				}

				viewHolder.economize.setText(mContext.getResources().getString(
						R.string.jiesheng, db));
				viewHolder.totlebuy.setText(mContext.getResources().getString(
						R.string.goumairen, item.totlebuy));
				// The select button opens this row's product, the same as tapping the row.
				viewHolder.selectBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						gotoDetail(item.id);
					}
				});

				LoadImageUtils.attachImage(viewHolder.iamgeView, item.imgurl);

				view = convertView;
			}
			return view;
		}
		private double economizeValue;
	}

	/**
	 * Position 0 is the header view added in initContentView, so row n maps to majorProlist index
	 * n - 1; for example, position 1 opens the first product.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		if (arg2 < 1) {
			return;
		}
		gotoDetail(majorProlist.get(arg2 - 1).id);
	}

}
