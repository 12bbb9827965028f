/*
 * Robolectric tests that drive the app's browsing screens against a stub shop server, which is
 * started once for the class; each test switches to this application before it runs and waits for
 * update checks after it. Most tests follow one path: tap a view, take the started Intent from
 * OldAppTestSupport.nextStarted, check its target class and extras, start it with
 * OldAppTestSupport.start, then wait until its list fills. Because started Intents queue up, a
 * test empties the queue before the tap it cares about, so the next Intent read is that tap's. The
 * helpers find views depth-first in a view tree, either in a list's adapter rows or in its
 * laid-out children, and read list rows without their headers and footers.
 */
package com.pelneria.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.britenix.lafaso.R;
import com.pelneria.mobile.brandbrowse.BrandBrowseActivity;
import com.pelneria.mobile.category.CategoryActivity;
import com.pelneria.mobile.commons.dialog.LFDialogActivity;
import com.pelneria.mobile.customlist.MovementActivity;
import com.pelneria.mobile.filter.FilterActivity;
import com.pelneria.mobile.commons.utils.PreferUtils;
import com.pelneria.mobile.expertbrand.ExpertBrandActivity;
import com.pelneria.mobile.home.MallActivity;
import com.pelneria.mobile.home.MallResponse;
import com.pelneria.mobile.commons.view.BasicModelView;
import com.pelneria.mobile.commons.view.dynamicLayout.ModeViewSwitch;
import com.pelneria.mobile.sale.SingleProductSaleActivity;
import com.pelneria.mobile.html5.NativeHtml5;
import com.pelneria.mobile.html5.ProductDetailActivity;
import com.pelneria.mobile.list.ProductListActivity;
import com.pelneria.mobile.message.MyMessageActivity;
import com.pelneria.mobile.mylefeng.MyPelneRiaActivity;
import com.pelneria.mobile.reglogin.RegisterActivity;
import com.pelneria.mobile.sale.NativeSpecSellActivity;
import com.pelneria.mobile.sale.SaleActivity;
import com.pelneria.mobile.search.SearchListActivity;
import com.pelneria.mobile.setting.SettingActivity;
import com.pelneria.mobile.voice.VoiceSearchActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Browsing in the old generation: the bottom bar's mall and category, a category's product list,
 * search, and a product that opens and goes into the cart, all on the stub server's catalogue.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LFApplication.class)
public class OldAppBrowsingTest {

	/**
	 * Runs once, before the first test's setup, so every test talks to the same stub server.
	 */
	@BeforeClass
	public static void server() {
		OldAppTestSupport.startServer();
	}

	/**
	 * Runs before each test, so every test starts from this application.
	 */
	@Before
	public void app() throws Exception {
		OldAppTestSupport.useThisApplication();
	}

	/** The list's rows, without its footer. */
	private static int rows(ListView list) {
		// Subtracts headers and footers from the adapter's count, so a list with one header, one
		// footer and a count of 12 gives 10; a list with no adapter yet gives 0, which every
		// waiter reads as not filled.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/**
	 * Finds the list by id and polls until it has at least one data row, using 20 as the waiting
	 * limit, then returns the list so callers can read its rows or adapter.
	 */
	private static ListView showsRows(android.app.Activity activity, int listId) throws Exception {
		final ListView list = (ListView) activity.findViewById(listId);
		OldAppTestSupport.waitFor(() -> rows(list) > 0, 20);
		return list;
	}

	/** Taps a tab of the sale home's bottom bar and returns the screen it opens. */
	private static <T extends android.app.Activity> T tab(int tabId, Class<T> expected) throws Exception {
		// setup carries a fresh sale home through create, start and resume, so its bottom bar is
		// live before the tap.
		org.robolectric.android.controller.ActivityController<SaleActivity> sale = Robolectric.buildActivity(SaleActivity.class).setup();
		// Drops one start queued by the home's setup, so the Intent read after the tap is the
		// tab's own.
		OldAppTestSupport.nextStarted();
		sale.get().findViewById(tabId).performClick();
		Intent next = OldAppTestSupport.nextStarted();
		// the tabs close the screens behind them; the sale home's own state resets when it closes
		sale.pause().stop().destroy();
		// Compares class names as strings, because the Intent names its target only through its
		// component.
		assertEquals(expected.getName(), next.getComponent().getClassName());
		// The returned screen is built from the tab's Intent, so it sees that Intent's extras as
		// the app would hand them over.
		return OldAppTestSupport.start(next);
	}

	@After
	public void awaitUpdateChecks() throws Exception {
		// Waits for the app's update checks to end, so none of them runs into the next test.
		OldAppTestSupport.awaitUpdateChecks();
	}

	/** The first view in the tree that the test accepts. */
	private static android.view.View find(android.view.View root, java.util.function.Predicate<android.view.View> wanted) {
		// A pre-order depth-first search: the root itself is tested before any child, and children
		// are searched in index order, so the result is the first accepted view in drawing order.
		if (wanted.test(root)) {
			return root;
		}
		// Only a ViewGroup has children; any other view that fails the test ends its branch.
		if (root instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
				android.view.View found = find(((android.view.ViewGroup) root).getChildAt(i), wanted);
				if (found != null) {
					return found;
				}
			}
		}
		// Null when nothing in the tree is accepted; callers that chain performClick on the result
		// need the view to exist.
		return null;
	}

	/** The first view of the list's rows (headers included) that the test accepts. */
	private static android.view.View inRows(ListView list, java.util.function.Predicate<android.view.View> wanted) {
		// Builds every adapter position afresh with getView and a null convertView, so rows that
		// are not laid out on screen are searched too; since the adapter's count includes headers
		// and footers, they are searched along with the data rows.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			android.view.View found = find(list.getAdapter().getView(i, null, list), wanted);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Waits until the list's rows (headers and footer included) hold a view the test accepts, and returns it. */
	private static android.view.View showsInRows(ListView list, java.util.function.Predicate<android.view.View> wanted) throws Exception {
		final android.view.View[] found = new android.view.View[1];
		// The lambda cannot assign a local variable, so the found view goes into a one-slot array;
		// the value from the last poll, the one that succeeded, is returned.
		OldAppTestSupport.waitFor(() -> (found[0] = inRows(list, wanted)) != null, 20);
		return found[0];
	}

	/** Waits until the list, scrolled to its top, shows a view the test accepts, and returns it. */
	private static android.view.View showsAtTop(ListView list, java.util.function.Predicate<android.view.View> wanted) throws Exception {
		final android.view.View[] found = new android.view.View[1];
		// Unlike showsInRows, this searches only the list's laid-out children, so each poll first
		// scrolls back to the top before looking.
		OldAppTestSupport.waitFor(() -> {
			list.setSelection(0);
			return (found[0] = find(list, wanted)) != null;
		}, 20);
		return found[0];
	}

	/**
	 * The mall's first clickable picture must open the product list of brand 1001, and that list
	 * must fill.
	 */
	@Test
	public void aModuleOfTheMallOpensItsBrandsProducts() throws Exception {
		MallActivity mall = tab(R.id.mall, MallActivity.class);
		// the mall's list always holds its one row; the server's modules fill it later
		ListView modules = (ListView) mall.findViewById(R.id.mall_content);
		// The first ImageView with a click listener in the rows is taken to be the module's
		// picture.
		showsInRows(modules, v -> v instanceof android.widget.ImageView && v.hasOnClickListeners()).performClick();
		Intent next = OldAppTestSupport.nextStarted();
		assertEquals(ProductListActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1001", next.getStringExtra("brandid"));
		assertTrue(rows(showsRows(OldAppTestSupport.start(next), R.id.product_listview)) > 0);
	}

	@Test
	public void aMallModuleWithTwoPicturesShowsOnEveryTemplate() throws Exception {
		MallActivity mall = tab(R.id.mall, MallActivity.class);
		// Two items stand in for a module: pictures on the stub server for brands 1001 and 1002,
		// each linked to its brand list.
		MallResponse.Item[] two = new MallResponse.Item[2];
		for (int i = 0; i < two.length; i++) {
			two[i] = new MallResponse.Item();
			// The server's address comes from a system property, so the pictures load from the
			// same stub server as everything else.
			two[i].imgUrl = System.getProperty("lafaso.server") + "/img/b/100" + (i + 1) + ".png";
			two[i].toUrl = "H5_2_Android_brandlist|100" + (i + 1);
			two[i].linkType = "brand";
		}
		// the server's templates by letter; a module may hold fewer pictures than its template's slots
		for (String template : "ABCHIJK".split("")) {
			BasicModelView module = ModeViewSwitch.getModeView(mall, template);
			module.refreshData(two);
			// The template letter is the assertion's message, so a failure names the template that
			// built no view.
			assertTrue(template, module.getView() != null);
		}
	}

	/**
	 * The sale home's focus advert, found at the top of its list, must open a filled product list
	 * titled with the productlist string.
	 */
	@Test
	public void theSaleHomesFocusAdvertOpensItsBrandsProducts() throws Exception {
		SaleActivity sale = Robolectric.buildActivity(SaleActivity.class).setup().get();
		final ListView list = showsRows(sale, R.id.lflistview);
		// The advert is a clickable view that holds the banner picture, found in the laid-out rows
		// with the list scrolled to its top.
		android.view.View advert = showsAtTop(list, v -> v.hasOnClickListeners() && v.findViewById(R.id.banneritem_iv) != null);
		// Takes Intents off the queue until nextStarted gives null, so the advert's tap is the
		// only start left to read.
		while (OldAppTestSupport.nextStarted() != null) {
		}
		// the home's logo and search bar is its title bar: no frame bar with a back
		org.junit.Assert.assertNull(sale.findViewById(R.id.title_left));
		advert.performClick();
		Intent next = OldAppTestSupport.nextStarted();
		assertEquals(ProductListActivity.class.getName(), next.getComponent().getClassName());
		ProductListActivity products = OldAppTestSupport.start(next);
		assertTrue(rows(showsRows(products, R.id.product_listview)) > 0);
		// The product list's title bar must show the productlist string resource.
		assertEquals(products.getString(R.string.productlist), ((android.widget.TextView) products.findViewById(R.id.title_content)).getText().toString());
	}

	/**
	 * A sale in the function row opens its page with id 5001, and the first picture of the 手机专享
	 * group opens brand 1001's products.
	 */
	@Test
	public void theSaleHomesFunctionRowOpensASaleAndItsMobileOnlyGroupABrand() throws Exception {
		SaleActivity sale = Robolectric.buildActivity(SaleActivity.class).setup().get();
		final ListView list = showsRows(sale, R.id.lflistview);
		// the function row: a sale's picture, its name below it once the picture is in
		android.view.View name = showsAtTop(list, v -> v.isShown() && v instanceof android.widget.TextView
				&& "护肤满199减50".contentEquals(((android.widget.TextView) v).getText()));
		// The group's header is matched by both its id and its text, so another section's title
		// with the same id is passed over.
		android.view.View mobileOnly = showsInRows(list, v -> v.getId() == R.id.salead_title
				&& "手机专享".contentEquals(((android.widget.TextView) v).getText()));
		// Empties the start queue after the list filled, so each tap below is read on its own.
		while (OldAppTestSupport.nextStarted() != null) {
		}
		((android.view.ViewGroup) name.getParent()).getChildAt(0).performClick();
		// The sale's page is a MovementActivity that receives the sale's id as the id extra.
		Intent next = OldAppTestSupport.nextStarted();
		assertEquals(MovementActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("5001", next.getStringExtra("id"));
		// 手机专享's first picture opens its brand's products
		find((android.view.View) mobileOnly.getParent(), v -> v instanceof android.widget.ImageView && v.hasOnClickListeners()).performClick();
		// nextStarted is read again because the first Intent has already been taken.
		next = OldAppTestSupport.nextStarted();
		assertEquals(ProductListActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1001", next.getStringExtra("brandid"));
	}

	/**
	 * A new user's sale home offers a dialog whose picture opens sale 5001; the sale's goods list
	 * then shows a month's sales that a paid order of two raises by two.
	 */
	@Test
	public void aNewUserIsOfferedASaleWhosePictureOpensIt() throws Exception {
		Robolectric.buildActivity(SaleActivity.class).setup();
		final Intent[] offer = new Intent[1];
		// Each poll reads started Intents until a dialog's Intent turns up; any other start read
		// along the way is dropped, and the loop stops as soon as the offer is found.
		OldAppTestSupport.waitFor(() -> {
			for (Intent i = OldAppTestSupport.nextStarted(); i != null && offer[0] == null; i = OldAppTestSupport.nextStarted()) {
				// Intents without a component are passed over, since a dialog is recognised only
				// by its class name.
				offer[0] = i.getComponent() != null && LFDialogActivity.class.getName().equals(i.getComponent().getClassName()) ? i : null;
			}
			return offer[0] != null;
		}, 20);
		// Starting the dialog from its Intent builds it as the app would, ready for its picture to
		// be tapped.
		LFDialogActivity dialog = OldAppTestSupport.start(offer[0]);
		find(dialog.findViewById(R.id.lfdialog_layout_adv), v -> v instanceof android.widget.ImageView && v.hasOnClickListeners()).performClick();
		Intent next = OldAppTestSupport.nextStarted();
		assertEquals(MovementActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("5001", next.getStringExtra("id"));
		// The dialog closes itself once its picture has opened the sale.
		assertTrue(dialog.isFinishing());
		// the sale's 查看活动商品 lists its goods, each with its month's sales, which a paid order adds to
		android.app.Activity sale = OldAppTestSupport.start(next);
		// The sale's name is filled by the server's answer, so the test waits for it before
		// tapping the goods link.
		android.widget.TextView name = (android.widget.TextView) sale.findViewById(R.id.movement_name);
		OldAppTestSupport.waitFor(() -> "护肤满199减50".contentEquals(name.getText()), 20);
		sale.findViewById(R.id.tv_activelist).performClick();
		Intent goods = OldAppTestSupport.nextStarted();
		// The goods Intent is kept, so after the order the same list can be opened again and read
		// afresh.
		int sold = monthSale(goods);
		// A new account buys two of sku 300011 and pays, which must add 2 to the month's sales: a
		// first read of 12 must become 14.
		server.TestAccounts.add("13900000042", "secret123");
		server.TestAccounts.readyToCheckOut("13900000042", "300011", 2);
		server.TestAccounts.placePaidOrder("13900000042");
		assertEquals(sold + 2, monthSale(goods));
	}

	/** The month's sales a goods list (a sale's, the product list) shows on its first row, 青岚水润面霜. */
	static int monthSale(Intent goods) throws Exception {
		// Each call starts a new screen from the same Intent, so the count is fetched from the
		// server again rather than read from a screen already open.
		ListView list = showsRows(OldAppTestSupport.start(goods), R.id.product_listview);
		// The first data row sits just past the headers, so its adapter position is the header
		// count.
		android.view.View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		assertTrue(find(row, v -> v instanceof android.widget.TextView && "青岚水润面霜".contentEquals(((android.widget.TextView) v).getText())) != null);
		String sold = ((android.widget.TextView) row.findViewById(R.id.plist_item_commensnum)).getText().toString();
		// The whole text must read 月销 then digits then 件, which also keeps the parse below from
		// meeting an empty string.
		assertTrue(sold, sold.matches("月销\\d+件"));
		// Strips every non-digit: 月销12件 becomes 12.
		return Integer.parseInt(sold.replaceAll("\\D", ""));
	}

	/**
	 * The section's more link opens the list of brand sales; a brand's picture opens its sale,
	 * whose third grid entry shows a discount of 4.0.
	 */
	@Test
	public void theSaleHomesMoreOpensTheListOfBrandSales() throws Exception {
		SaleActivity sale = Robolectric.buildActivity(SaleActivity.class).setup().get();
		final ListView list = (ListView) sale.findViewById(R.id.lflistview);
		// the section's link, not the list's load-more footer, which says the same words
		android.view.View more = showsInRows(list, v -> v.getId() == R.id.salead_viewmore
				&& ((android.view.View) v.getParent()).getVisibility() == android.view.View.VISIBLE);
		// Empties the start queue so the link's tap is read on its own.
		while (OldAppTestSupport.nextStarted() != null) {
		}
		more.performClick();
		Intent next = OldAppTestSupport.nextStarted();
		assertEquals(NativeSpecSellActivity.class.getName(), next.getComponent().getClassName());
		ListView brands = showsRows(OldAppTestSupport.start(next), R.id.lflistview);
		// a brand's picture opens its sale: under the two tips, its products with their discount
		showsInRows(brands, v -> v.hasOnClickListeners() && v.findViewById(R.id.todayupitem_photo) != null).performClick();
		// Runs the work the tap posted to the main thread, so the brand sale's start is queued
		// before it is read.
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
		SingleProductSaleActivity brandSale = OldAppTestSupport.start(OldAppTestSupport.nextStarted());
		// The pull-to-refresh wrapper holds the grid that has the adapter, so the grid is taken
		// out of it.
		android.widget.GridView grid = ((com.handmark.pulltorefresh.library.PullToRefreshGridView) brandSale.findViewById(R.id.singleproduct_gridview)).getRefreshableView();
		// Waits for more than two entries, so position 2 exists before its view is built.
		OldAppTestSupport.waitFor(() -> grid.getAdapter().getCount() > 2, 20);
		assertEquals("4.0", ((android.widget.TextView) grid.getAdapter().getView(2, null, grid).findViewById(R.id.discount)).getText().toString());
	}

	/**
	 * Coming back from the mall tab to the sale tab must give a fresh sale home whose list fills
	 * again.
	 */
	@Test
	public void backOnTheSaleTabFromAnotherTabTheSalesShowAgain() throws Exception {
		SaleActivity first = Robolectric.buildActivity(SaleActivity.class).setup().get();
		showsRows(first, R.id.lflistview);
		// Drops one start the sale home queued, so the mall tab's Intent is the next one read.
		OldAppTestSupport.nextStarted();
		first.findViewById(R.id.mall).performClick();
		MallActivity mall = OldAppTestSupport.start(OldAppTestSupport.nextStarted());
		mall.findViewById(R.id.sale).performClick();
		Intent next = OldAppTestSupport.nextStarted();
		assertEquals(SaleActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(rows(showsRows(OldAppTestSupport.start(next), R.id.lflistview)) > 0);
	}

	/** Opens a link of the sale home's modules as the app does and starts the screen it names. */
	private static android.app.Activity link(String link, Class<?> expected) throws Exception {
		// A fresh sale home serves as the context for the link handler, the way the app's own
		// module links run.
		SaleActivity sale = Robolectric.buildActivity(SaleActivity.class).setup().get();
		while (OldAppTestSupport.nextStarted() != null) {
		}
		// The handler gets no web view, since a native link only starts a screen.
		NativeHtml5.getInstance(sale, null).h5_2_android(link);
		// Runs the posted work, so the started screen's Intent is queued before it is read.
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
		Intent next = OldAppTestSupport.nextStarted();
		// the new user's advert pops up over the sale once its picture has loaded, which may be now
		if (next != null && next.getComponent().getClassName().equals(LFDialogActivity.class.getName())) {
			// Only one dialog is skipped, and only when it is the first start read.
			next = OldAppTestSupport.nextStarted();
		}
		// Checks the named screen opened before starting it, so a wrong link fails here rather
		// than later.
		assertEquals(expected.getName(), next.getComponent().getClassName());
		return OldAppTestSupport.start(next);
	}

	/**
	 * The single-product sale opened by its link shows 单品特卖 in its one title bar, whose back
	 * closes the screen.
	 */
	@Test
	public void theSingleProductSaleShowsItsTitle() throws Exception {
		android.app.Activity single = link(NativeHtml5.H5_2_Android_SingleProductSale, SingleProductSaleActivity.class);
		// The title is looked up inside title_bar, so a title with the same id elsewhere does not
		// count.
		assertEquals("单品特卖", ((android.widget.TextView) single.findViewById(R.id.title_bar).findViewById(R.id.title_content)).getText().toString());
		// its own bar is the only one, and its back closes the screen
		org.junit.Assert.assertNull(single.findViewById(R.id.titlelay));
		// Tapping the bar's back must finish the screen.
		single.findViewById(R.id.title_left).performClick();
		assertTrue(single.isFinishing());
	}

	@Test
	public void aSingleProductSaleRefreshedWhileItsSecondPageLoadsKeepsItsFirstPage() throws Exception {
		// brand 1004's 21 products: two pages of 20
		SingleProductSaleActivity sale = Robolectric.buildActivity(SingleProductSaleActivity.class,
				new Intent().putExtra("areaId", "1004")).setup().get();
		// The grid's pull-to-refresh wrapper takes the scroll and touch events below; its grid
		// holds the products.
		com.handmark.pulltorefresh.library.PullToRefreshGridView pull = sale.findViewById(R.id.singleproduct_gridview);
		android.widget.GridView grid = pull.getRefreshableView();
		// Waits until more than 20 entries are in, and that count is the one the rest of the test
		// must keep.
		OldAppTestSupport.waitFor(() -> grid.getAdapter().getCount() > 20, 20);
		int firstPage = grid.getAdapter().getCount();
		// The main looper's shadow lets the test run queued tasks one at a time, so the order in
		// which answers arrive is under its control.
		org.robolectric.shadows.ShadowLooper main = org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper());
		// the scroll stops at the end: the second page is asked, and its answer waits in the queue
		pull.onScrollStateChanged(new android.widget.GridView(sale), android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// Runs main-thread tasks one by one until the activity's private curPage field, read by
		// reflection, has reached 2, which means the second page has been asked for.
		while ((int) org.robolectric.util.ReflectionHelpers.getField(sale, "curPage") != 2) {
			main.runOneTask();
		}
		// Pauses for a second before the pull.
		Thread.sleep(1000);
		// a pull down, then the answers handled one by one, the second page's first
		pull.onInterceptTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 0, 0, 0));
		// The events are a press at y 0 and a release at y 300: a 300-pixel drag down, which the
		// wrapper takes as a pull to refresh.
		pull.onInterceptTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 0, 300, 0));
		// Handles queued tasks one at a time and stops at the first change to the grid's count or
		// when the queue is empty, so a second page added ahead of the refresh shows up here.
		while (!main.isIdle() && grid.getAdapter().getCount() == firstPage) {
			main.runOneTask();
		}
		// The count must still be the first page's.
		assertEquals(firstPage, grid.getAdapter().getCount());
		// Even after the refresh has ended, the grid must hold only the first page.
		OldAppTestSupport.waitFor(() -> !pull.isRefreshing(), 20);
		assertEquals(firstPage, grid.getAdapter().getCount());
	}

	@Test
	public void aWebviewLinkWithJustItsAddressOpensThePageWithItsBottomBar() throws Exception {
		android.app.Activity page = link(NativeHtml5.H5_2_Android_webview + "|m.shopmall.example/a.html", com.pelneria.mobile.html5.H5NeiLianActivity.class);
		// The page's address is read from the Intent extra named by the activity's own key
		// constant.
		assertEquals("http://m.shopmall.example/a.html", page.getIntent().getStringExtra(com.pelneria.mobile.html5.H5NeiLianActivity.LOADURL_INTENT_KEY));
		assertTrue(page.getIntent().getBooleanExtra("show_nav", true));
	}

	/**
	 * A toUrl call from a page's script must load the given address into that page's web view.
	 */
	@Test
	public void aPagesToUrlOpensTheAddressItGives() throws Exception {
		ProductDetailActivity page = Robolectric.buildActivity(ProductDetailActivity.class).setup().get();
		// the page's script calls the bridge on a thread of its own
		Thread bridge = new Thread(() -> NativeHtml5.getInstance(page, page.getWebView()).toUrl("http://m.shopmall.example/b.html"));
		// Starting the thread and joining it ensures the bridge call has returned before the
		// looper runs.
		bridge.start();
		bridge.join();
		// Runs on the main thread what the bridge posted there, so the web view's load happens
		// before the check.
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
		// The shadow of the web view records the last URL loaded into it.
		assertEquals("http://m.shopmall.example/b.html", org.robolectric.Shadows.shadowOf(page.getWebView()).getLastLoadedUrl());
	}

	/**
	 * The star brands list fills from the server, and a brand's story opens under a title bar
	 * whose back closes it.
	 */
	@Test
	public void theStarBrandsListTheServersBrandsWithTheirPictures() throws Exception {
		android.app.Activity stars = link(NativeHtml5.H5_2_Android_starbrand, ExpertBrandActivity.class);
		ListView list = showsRows(stars, R.id.expertbrand_listview);
		// Raw 480 and 800 work as measure specs whose mode bits are zero, so they measure the list
		// with no set limit; layout then gives it children.
		list.measure(480, 800);
		list.layout(0, 0, 480, 800);
		// Laid-out children exist only after layout, and the test waits for them before looking in
		// the rows.
		OldAppTestSupport.waitFor(() -> list.getChildCount() > 0, 20);
		assertTrue(rows(list) > 0);
		// a brand's story opens under its own title bar, whose back closes it
		inRows(list, v -> v.getId() == R.id.brand_story_btn).performClick();
		// The story screen is built from the Intent the story button started.
		android.app.Activity story = OldAppTestSupport.start(OldAppTestSupport.nextStarted());
		story.findViewById(R.id.title_left).performClick();
		assertTrue(story.isFinishing());
	}

	/**
	 * A story for a brand the server does not have must stay open, starting nothing, when its
	 * picture is tapped.
	 */
	@Test
	public void aBrandStoryTheServerNoLongerHasStaysOpenWhenItsPictureIsTapped() throws Exception {
		Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), com.pelneria.mobile.expertbrand.BrandStoryActivity.class);
		intent.putExtra("storyId", "9999");
		android.app.Activity story = Robolectric.buildActivity(com.pelneria.mobile.expertbrand.BrandStoryActivity.class, intent).setup().get();
		// the server's answer (no such brand) has come back when the app's request threads are idle
		java.lang.reflect.Field pool = com.pelneria.mobile.commons.taskengine.AsyncTaskMgr.class.getDeclaredField("mThreadpool");
		// The pool is a private field of the task manager's singleton, so it is read by
		// reflection.
		pool.setAccessible(true);
		java.util.concurrent.ThreadPoolExecutor requests = (java.util.concurrent.ThreadPoolExecutor) pool.get(com.pelneria.mobile.commons.taskengine.AsyncTaskMgr.getInstance());
		// Polls until no request thread is busy and none is queued, which means every answer has
		// come back.
		OldAppTestSupport.waitFor(() -> requests.getActiveCount() == 0 && requests.getQueue().isEmpty(), 20);
		// Runs the main-thread work those answers posted, so the screen has handled them before
		// the tap.
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
		story.findViewById(R.id.brand_img).performClick();
		// Nothing may be started by the tap.
		assertEquals(null, OldAppTestSupport.nextStarted());
		assertFalse(story.isFinishing());
	}

	/**
	 * The settings open the message centre, whose two tabs use the public and private message
	 * strings, and the list of other apps, whose first row is 花粉社区.
	 */
	@Test
	public void theSettingsOpenTheMessageCentreWhoseTabsSayWhatTheyHoldAndTheShopsOtherApps() throws Exception {
		android.app.Activity settings = link(NativeHtml5.H5_2_Android_setting, SettingActivity.class);
		settings.findViewById(R.id.systemmessage).performClick();
		MyMessageActivity messages = OldAppTestSupport.start(OldAppTestSupport.nextStarted());
		assertEquals(messages.getString(R.string.mymessage_public),
				((android.widget.TextView) messages.findViewById(R.id.announcement_tv)).getText().toString());
		assertEquals(messages.getString(R.string.mymessage_private_message),
				((android.widget.TextView) messages.findViewById(R.id.privateletter_tv)).getText().toString());
		// Empties the start queue before the next tap, so the app list's Intent is read on its
		// own.
		while (OldAppTestSupport.nextStarted() != null) {
		}
		settings.findViewById(R.id.beautyessential).performClick();
		ListView apps = showsRows(OldAppTestSupport.start(OldAppTestSupport.nextStarted()), R.id.moreapplist);
		// The app list's first row is built from its adapter at position 0 to read its name.
		assertEquals("花粉社区", ((android.widget.TextView) apps.getAdapter().getView(0, null, apps).findViewById(R.id.app_name)).getText().toString());
	}

	/**
	 * Position 0 is the shop's header, and tapping it starts nothing; the first data row, at the
	 * header count, opens the product detail page.
	 */
	@Test
	public void aTapOnTheProfessionalShopsHeaderOpensNothingAndItsFirstRowOpensTheProduct() throws Exception {
		ListView list = showsRows(link(NativeHtml5.H5_2_Android_major, com.pelneria.mobile.professionalshop.ProfessionalShopActivity.class), R.id.majorListview);
		while (OldAppTestSupport.nextStarted() != null) {
		}
		// The header is the list's first laid-out child.
		list.performItemClick(list.getChildAt(0), 0, 0);
		org.junit.Assert.assertNull(OldAppTestSupport.nextStarted());
		// The first data row's position is the number of headers.
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		assertEquals(com.pelneria.mobile.html5.ProductDetailActivity.class.getName(), OldAppTestSupport.nextStarted().getComponent().getClassName());
	}

	/**
	 * The shop's first product shows its discount, its saving and its buyers, and one more paying
	 * buyer raises the buyer count by one.
	 */
	@Test
	public void theProfessionalShopsRowsShowDiscountSavingAndBuyers() throws Exception {
		ListView list = showsRows(link(NativeHtml5.H5_2_Android_major, com.pelneria.mobile.professionalshop.ProfessionalShopActivity.class), R.id.majorListview);
		// the first series' first product: 118 against 298
		android.view.View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		// 118 over 298 is about 0.396, which shows as 4.0折.
		assertEquals("4.0折", ((android.widget.TextView) row.findViewById(R.id.discount)).getText().toString());
		// 298 minus 118 gives a saving of 180, shown with two decimals.
		assertEquals("节省¥180.00", ((android.widget.TextView) row.findViewById(R.id.economize)).getText().toString());
		String buyers = ((android.widget.TextView) row.findViewById(R.id.totlebuy)).getText().toString();
		// The count must be digits followed by 人购买, which keeps the parse below from meeting
		// anything else.
		assertTrue(buyers, buyers.matches("\\d+人购买"));
		// one more user pays an order of it: the shop, opened again, counts one more buyer
		server.TestAccounts.add("13900000041", "secret123");
		// A new account buys two of sku 300011, the shop's first product, and pays.
		server.TestAccounts.readyToCheckOut("13900000041", "300011", 2);
		server.TestAccounts.placePaidOrder("13900000041");
		// The shop is opened again through its link, so the count comes from the server anew.
		list = showsRows(link(NativeHtml5.H5_2_Android_major, com.pelneria.mobile.professionalshop.ProfessionalShopActivity.class), R.id.majorListview);
		row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		// Buyers count people rather than pieces: 57人购买 must become 58人购买, even though two pieces
		// were bought.
		assertEquals((Integer.parseInt(buyers.replace("人购买", "")) + 1) + "人购买", ((android.widget.TextView) row.findViewById(R.id.totlebuy)).getText().toString());
	}

	/**
	 * The category tab's first category fills the right list, and that list's first entry opens a
	 * filled product list.
	 */
	@Test
	public void aCategoryOpensTheListOfItsProducts() throws Exception {
		CategoryActivity category = tab(R.id.category, CategoryActivity.class);
		ListView left = showsRows(category, R.id.category_list_left);
		// Tapping the left list's first laid-out row fills the right list with its sub-categories.
		left.performItemClick(left.getChildAt(0), 0, 0);
		ListView right = (ListView) category.findViewById(R.id.category_list_right);
		// The right list is checked at once with no wait.
		assertTrue(rows(right) > 0);
		right.performItemClick(null, 0, 0);
		Intent next = OldAppTestSupport.nextStarted();
		assertEquals(ProductListActivity.class.getName(), next.getComponent().getClassName());

		ProductListActivity list = OldAppTestSupport.start(next);
		assertTrue(rows(showsRows(list, R.id.product_listview)) > 0);
	}

	@Test
	public void aSearchShowsTheMatchingProducts() throws Exception {
		// The search word and from=search are the extras a search hands to the results list.
		Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SearchListActivity.class);
		intent.putExtra(SearchListActivity.KEY_INTENT_KEYWORD, "面霜");
		intent.putExtra("from", "search");
		SearchListActivity search = Robolectric.buildActivity(SearchListActivity.class, intent).setup().get();
		assertTrue(rows(showsRows(search, R.id.search_listview)) > 0);
	}

	/**
	 * The search history takes the exact height it is given, 300, and with no height limit it
	 * measures to a height above zero.
	 */
	@Test
	public void theSearchHistoryTakesAFixedHeightAndInAScrollTheHeightOfItsBlocks() throws Exception {
		com.pelneria.mobile.commons.view.HistoryView history = new com.pelneria.mobile.commons.view.HistoryView(
				org.robolectric.RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet().build());
		// Two words go into the history so that it has blocks to measure.
		history.setData(new java.util.ArrayList<String>(java.util.Arrays.asList("面霜", "口红")));
		// The width is exact, 480, in both measurements; only the height spec changes.
		int width = android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY);
		history.measure(width, android.view.View.MeasureSpec.makeMeasureSpec(300, android.view.View.MeasureSpec.EXACTLY));
		assertEquals(300, history.getMeasuredHeight());
		history.layout(0, 0, 480, 300);
		// The view is drawn once into a 480 by 300 bitmap before the second measure.
		history.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(480, 300, android.graphics.Bitmap.Config.ARGB_8888)));
		// An UNSPECIFIED height with size 0 lets the view choose its own height from its blocks.
		history.measure(width, android.view.View.MeasureSpec.makeMeasureSpec(0, android.view.View.MeasureSpec.UNSPECIFIED));
		assertTrue(history.getMeasuredHeight() > 0);
	}

	/**
	 * A new word sent to the open results list must make the list hold only 青岚补水面膜.
	 */
	@Test
	public void aNewWordSentToTheOpenResultsListSearchesThatWord() throws Exception {
		Intent first = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SearchListActivity.class);
		first.putExtra(SearchListActivity.KEY_INTENT_KEYWORD, "面霜");
		first.putExtra("from", "search");
		org.robolectric.android.controller.ActivityController<SearchListActivity> search =
				Robolectric.buildActivity(SearchListActivity.class, first).setup();
		ListView list = showsRows(search.get(), R.id.search_listview);
		// the search page brings the open list to the front with the next word
		Intent next = new Intent(first).putExtra(SearchListActivity.KEY_INTENT_KEYWORD, "面膜");
		// newIntent hands the Intent to the activity that is already open, as bringing it to the
		// front does.
		search.newIntent(next);
		// The names must equal the list exactly, so rows left over from the first word fail the
		// check.
		OldAppTestSupport.waitFor(() -> names(list).equals(java.util.Arrays.asList("青岚补水面膜")), 20);
	}

	/**
	 * The results list, brought to the front with no word, must show the search_result string as
	 * its title.
	 */
	@Test
	public void aLinkWithoutAWordBroughtToTheOpenResultsListShowsTheResultsTitle() throws Exception {
		Intent first = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SearchListActivity.class);
		first.putExtra(SearchListActivity.KEY_INTENT_KEYWORD, "面霜");
		first.putExtra("from", "search");
		org.robolectric.android.controller.ActivityController<SearchListActivity> search =
				Robolectric.buildActivity(SearchListActivity.class, first).setup();
		// a page's link to the results list may name no word
		Intent next = new Intent(first);
		// The next Intent is a copy of the first with the word removed.
		next.removeExtra(SearchListActivity.KEY_INTENT_KEYWORD);
		search.newIntent(next);
		assertEquals(search.get().getString(R.string.search_result),
				((android.widget.TextView) search.get().findViewById(R.id.title_content)).getText().toString());
	}

	/**
	 * A word with no match, 眼影, still fills the list with suggested goods, hides the sort tabs and
	 * shows a search box that holds the word.
	 */
	@Test
	public void aSearchThatFindsNothingShowsTheNoResultPageWithSuggestedGoods() throws Exception {
		SearchListActivity results = searchFromTheSaleHome("眼影");
		assertTrue(rows(showsRows(results, R.id.search_listview)) > 0);
		// the no-result page: its own search box, holding the word, in place of the sort tabs
		assertEquals(android.view.View.GONE, results.findViewById(R.id.sortbtnlay).getVisibility());
		// The suggestion box must be shown on screen, not merely present in the layout.
		android.view.View box = results.findViewById(R.id.search_suggest_input);
		assertTrue(box.isShown());
		// The box's own input holds the word that found nothing.
		assertEquals("眼影", ((android.widget.TextView) box.findViewById(R.id.home_search_input)).getText().toString());
	}

	/** Types the word into the sale home's search page and searches, as a user does. */
	private static SearchListActivity searchFromTheSaleHome(String word) throws Exception {
		// Empties the start queue so the search bar's tap is read on its own.
		SaleActivity sale = Robolectric.buildActivity(SaleActivity.class).setup().get();
		while (OldAppTestSupport.nextStarted() != null) {
		}
		// Tapping the search bar opens the search page.
		sale.findViewById(R.id.search_key_input_layout).performClick();
		android.app.Activity searchPage = OldAppTestSupport.start(OldAppTestSupport.nextStarted());
		((android.widget.EditText) searchPage.findViewById(R.id.home_search_input)).setText(word);
		// The search button starts the results list from the search page.
		searchPage.findViewById(R.id.gotosearch).performClick();
		// The results Intent is read from the search page's own shadow, not from the shared queue.
		SearchListActivity results = OldAppTestSupport.start(org.robolectric.Shadows.shadowOf(searchPage).getNextStartedActivity());
		return results;
	}

	/** The product names of the list's rows, top down. */
	private static java.util.List<String> names(ListView list) {
		// Reads the name view of each data row, offset past the headers, so the names come out in
		// list order.
		java.util.List<String> names = new java.util.ArrayList<>();
		// rows is read on every pass, so the loop follows the list as it is when called.
		for (int i = 0; i < rows(list); i++) {
			names.add(((android.widget.TextView) list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list)
					.findViewById(R.id.plist_item_name)).getText().toString());
		}
		return names;
	}

	/** Taps a row of a filter screen's list: the filter's options, or one option's choices. */
	private static android.app.Activity pick(android.app.Activity filter, int row) throws Exception {
		// Waits for the list to fill first, so the tapped position exists.
		ListView list = showsRows(filter, R.id.filter_listview);
		// Positions count from the list's first row with no header offset.
		list.performItemClick(null, row, 0);
		// A tap that starts nothing, such as one that picks a value and closes the screen, gives
		// null here.
		Intent next = org.robolectric.Shadows.shadowOf(filter).getNextStartedActivity();
		return next == null ? null : OldAppTestSupport.start(next);
	}

	/**
	 * Searching 护, then picking 护肤 as the category and the first price band and confirming, must
	 * leave only 青岚补水面膜.
	 */
	@Test
	public void searchsFilterNarrowsTheResultsToTheCategoryAndPriceBandPicked() throws Exception {
		SearchListActivity results = searchFromTheSaleHome("护");
		ListView list = showsRows(results, R.id.search_listview);
		// More than one result is needed before filtering, so that a narrowed list can be told
		// apart.
		assertTrue(rows(list) > 1);

		results.findViewById(R.id.title_right).performClick();
		// The filter's Intent is kept, since its result must be handed back to the results list
		// under that same Intent.
		Intent opened = org.robolectric.Shadows.shadowOf(results).getNextStartedActivity();
		FilterActivity filter = OldAppTestSupport.start(opened);
		// 分类 lists the categories found: 护肤 opens its own, whose 全部 picks 护肤
		android.app.Activity categories = pick(filter, 0);
		ListView choices = showsRows(categories, R.id.filter_listview);
		// Row 1 of the category choices must be 护肤.
		assertEquals("护肤", ((android.widget.TextView) choices.getAdapter().getView(1, null, choices).findViewById(R.id.filter_value)).getText().toString());
		pick(categories, 1);
		pick(categories, 0);
		// Once its choice is made, the categories screen closes.
		assertTrue(categories.isFinishing());
		// 价格: 0-100元
		android.app.Activity prices = pick(filter, 2);
		// Row 1 of the price choices is the 0-100元 band.
		pick(prices, 1);
		// Once its band is picked, the price screen closes.
		assertTrue(prices.isFinishing());
		// The confirm button is found by its text, the affirm string, anywhere in the filter's
		// window.
		find(filter.getWindow().getDecorView(), v -> v instanceof android.widget.TextView
				&& filter.getString(R.string.affirm).contentEquals(((android.widget.TextView) v).getText())).performClick();
		// Robolectric does not hand a finished screen's result back on its own, so the filter's
		// result code and Intent are passed to the results list here.
		org.robolectric.Shadows.shadowOf(results).receiveResult(opened, org.robolectric.Shadows.shadowOf(filter).getResultCode(),
				org.robolectric.Shadows.shadowOf(filter).getResultIntent());
		// Polls until the filtered answer has come back and exactly one row is left.
		OldAppTestSupport.waitFor(() -> rows(list) == 1, 20);
		assertEquals(java.util.Arrays.asList("青岚补水面膜"), names(list));
	}

	/** The opacity of a pixel of the view's background picture (at its own size). */
	private static int alphaAt(android.view.View view, int x, int y) {
		// Reads the alpha of one pixel of the view's background bitmap, at the bitmap's own size:
		// 0 means fully transparent.
		return android.graphics.Color.alpha(((android.graphics.drawable.BitmapDrawable) view.getBackground()).getBitmap().getPixel(x, y));
	}

	/** The products of the category tab's first category: 青岚水润面霜 (two sizes) and 青岚修护晚霜 (one). */
	private static ProductListActivity firstCategorysProducts() throws Exception {
		// Opens the category tab, taps its first category and then the first sub-category, and
		// starts the product list that tap opened.
		CategoryActivity category = tab(R.id.category, CategoryActivity.class);
		ListView left = showsRows(category, R.id.category_list_left);
		// Tapping the first left row fills the right list before its first entry is tapped.
		left.performItemClick(left.getChildAt(0), 0, 0);
		((ListView) category.findViewById(R.id.category_list_right)).performItemClick(null, 0, 0);
		return OldAppTestSupport.start(OldAppTestSupport.nextStarted());
	}

	/**
	 * The price tab's first tap sorts from the dearest down, the next from the cheapest up, and
	 * the arrow's background picture changes between the two.
	 */
	@Test
	public void theProductListsPriceTabSortsItsProductsByPrice() throws Exception {
		ProductListActivity products = firstCategorysProducts();
		ListView list = showsRows(products, R.id.product_listview);
		// Before any tap, the list is in the server's order.
		assertEquals(java.util.Arrays.asList("青岚水润面霜", "青岚修护晚霜"), names(list));
		// the first tap sorts from the dearest down, the next from the cheapest up; the arrow points the way
		android.view.View arrow = products.findViewById(R.id.orderby_price_down);
		// After one tap the list must turn round, putting 青岚修护晚霜 first.
		products.findViewById(R.id.orderby_price).performClick();
		OldAppTestSupport.waitFor(() -> names(list).equals(java.util.Arrays.asList("青岚修护晚霜", "青岚水润面霜")), 20);
		// After the first tap the pixel at (2, 16) is transparent; after the second, (2, 7) is
		// transparent and (2, 16) is not, which tells the arrow's two pictures apart.
		assertEquals(0, alphaAt(arrow, 2, 16));
		products.findViewById(R.id.orderby_price).performClick();
		OldAppTestSupport.waitFor(() -> names(list).equals(java.util.Arrays.asList("青岚水润面霜", "青岚修护晚霜")), 20);
		assertEquals(0, alphaAt(arrow, 2, 7));
		assertTrue(alphaAt(arrow, 2, 16) > 0);
	}

	/**
	 * A product with one size goes into the cart at the first tap of its row's cart icon, and a
	 * toast confirms it.
	 */
	@Test
	public void aListRowsCartIconAddsAOneSizeProductAtOnce() throws Exception {
		ListView list = showsRows(firstCategorysProducts(), R.id.product_listview);
		OldAppTestSupport.tapCartIcon(list, "青岚修护晚霜", R.id.onekeytoshopcar);
		// The cart badge's count is kept in preferences and must reach 1.
		OldAppTestSupport.waitFor(() -> PreferUtils.getShopCarNUm() == 1, 20);
		assertEquals("商品已成功加入购物车", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
	}

	/**
	 * For a product with two sizes, the cart icon shows the sizes in a popup, and buying the
	 * second adds sku 300012 to the account's cart.
	 */
	@Test
	public void aListRowsCartIconOffersTheSizesOfAProductAndAddsTheOnePicked() throws Exception {
		OldAppTestSupport.signedUp("13900000061");
		ListView list = showsRows(firstCategorysProducts(), R.id.product_listview);
		OldAppTestSupport.tapCartIcon(list, "青岚水润面霜", R.id.onekeytoshopcar);
		// The latest popup window shown by the application holds the size choices.
		android.view.View pop = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		android.widget.GridView sizes = (android.widget.GridView) pop.findViewById(R.id.pop_center_gridview_block1);
		// Waits until the size grid has an adapter holding exactly two sizes.
		OldAppTestSupport.waitFor(() -> sizes.getAdapter() != null && sizes.getAdapter().getCount() == 2, 20);
		assertEquals("100ml", ((android.widget.TextView) sizes.getAdapter().getView(1, null, sizes).findViewById(R.id.shop_pop_item)).getText().toString());
		// Picks the size at position 1, the 100ml one checked above.
		sizes.performItemClick(null, 1, 1);
		// The buy button is found by its text inside the popup.
		find(pop, v -> v instanceof android.widget.Button && "购买".contentEquals(((android.widget.Button) v).getText())).performClick();
		OldAppTestSupport.waitFor(() -> PreferUtils.getShopCarNUm() == 1, 20);
		// The server's cart for the account must hold one piece of sku 300012 and nothing else.
		assertEquals(java.util.Collections.singletonMap("300012", 1), server.TestShopState.cart("13900000061"));
	}

	/**
	 * A guest who adds two products from their detail pages must end with both in one cart, and
	 * the badge must count 2.
	 */
	@Test
	public void aGuestsTwoProductsGoIntoOneCart() throws Exception {
		Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ProductListActivity.class);
		// from=category opens the product list with no brand or word given.
		intent.putExtra("from", "category");
		ProductListActivity products = Robolectric.buildActivity(ProductListActivity.class, intent).setup().get();
		ListView list = showsRows(products, R.id.product_listview);
		String[] added = {"\"id\":\"20001\",\"skuId\":\"300011\",\"name\":\"青岚水润面霜\",\"userPrice\":\"118\"",
				"\"id\":\"20003\",\"skuId\":\"300031\",\"name\":\"青岚修护晚霜\",\"userPrice\":\"168\""};
		// Each pass opens one row's detail page and adds that row's product through the page's
		// bridge.
		for (int row = 0; row < 2; row++) {
			list.performItemClick(null, row, 0);
			Intent next = OldAppTestSupport.nextStarted();
			assertEquals(ProductDetailActivity.class.getName(), next.getComponent().getClassName());
			final ProductDetailActivity detail = OldAppTestSupport.start(next);
			// what the detail page's script does when the user taps "add to cart"
			NativeHtml5.getInstance(detail, detail.getWebView()).h5Onekey2ShopCar("{" + added[row]
					+ ",\"skuNum\":\"0\",\"imageUrl\":\"\",\"specPrice\":\"true\"}");
			// The badge must count one more after each add: 1, then 2.
			final int count = row + 1;
			OldAppTestSupport.waitFor(() -> PreferUtils.getShopCarNUm() == count, 20);
		}
		// the second product went into the first one's cart: the badge counts both
		assertEquals(2, PreferUtils.getShopCarNUm());
	}

	/**
	 * A guest who adds three pieces and then signs up has them joined into the new account's cart
	 * at the first add made while signed in.
	 */
	@Test
	public void aGuestsCartJoinsTheCartOfTheAccountSignedUp() throws Exception {
		ListView list = showsRows(firstCategorysProducts(), R.id.product_listview);
		// Each add is waited for before the next, so the badge reads 1, 2 and then 3.
		for (int added = 1; added <= 3; added++) {
			OldAppTestSupport.tapCartIcon(list, "青岚修护晚霜", R.id.onekeytoshopcar);
			final int count = added;
			OldAppTestSupport.waitFor(() -> PreferUtils.getShopCarNUm() == count, 20);
		}
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		// Switches the register screen to signing up with a phone number.
		register.findViewById(R.id.phone_register_text).performClick();
		((android.widget.EditText) register.findViewById(R.id.et_phone_name)).setText("13900000071");
		register.findViewById(R.id.send_sms).performClick();
		// The stub server keeps the last code it sent by text message, and the test waits until
		// one exists.
		OldAppTestSupport.waitFor(() -> server.ShopServer.current().store.lastSmsCode("13900000071") != null, 20);
		((android.widget.EditText) register.findViewById(R.id.et_sms)).setText(server.ShopServer.current().store.lastSmsCode("13900000071"));
		((android.widget.EditText) register.findViewById(R.id.et_pwd)).setText("secret123");
		((android.widget.EditText) register.findViewById(R.id.et_confirm)).setText("secret123");
		register.findViewById(R.id.register_button).performClick();
		// Registration signs the user in, and the test waits until it has.
		OldAppTestSupport.waitFor(LFAccountManager::hasLogin, 20);
		// the first add signed in joins the guest's three goods into the account's cart
		OldAppTestSupport.tapCartIcon(list, "青岚修护晚霜", R.id.onekeytoshopcar);
		// The three guest pieces and the new one give a badge of 4.
		OldAppTestSupport.waitFor(() -> PreferUtils.getShopCarNUm() == 4, 20);
		// The server's cart for the account must hold four of sku 300031 and nothing else.
		assertEquals(java.util.Map.of("300031", 4), server.TestShopState.cart("13900000071"));
	}

	/**
	 * After signing out, a guest's add goes into a guest cart of its own, leaving the account's
	 * cart at its one piece.
	 */
	@Test
	public void aGuestsAddAfterSigningOutStaysOutOfTheAccountsCart() throws Exception {
		OldAppTestSupport.signedUp("13900000072");
		// Marks the app as signed in, so the first add goes into the account's cart.
		LFAccountManager.setLogin(LFAccountManager.VALUE_LOGIN);
		ListView list = showsRows(firstCategorysProducts(), R.id.product_listview);
		OldAppTestSupport.tapCartIcon(list, "青岚修护晚霜", R.id.onekeytoshopcar);
		OldAppTestSupport.waitFor(() -> PreferUtils.getShopCarNUm() == 1, 20);
		// 退出登录 on the account screen, confirmed
		MyPelneRiaActivity account = Robolectric.buildActivity(MyPelneRiaActivity.class).setup().get();
		// Tapping sign out asks for confirmation; the latest dialog's positive button confirms it.
		account.findViewById(R.id.goout).performClick();
		((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs what the sign out posted to the main thread, so the signed-in state is updated
		// before the check.
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
		assertFalse(LFAccountManager.hasLogin());
		// Clears earlier toasts, so the wait below sees only the toast from the next add.
		org.robolectric.shadows.ShadowToast.reset();
		OldAppTestSupport.tapCartIcon(list, "青岚修护晚霜", R.id.onekeytoshopcar);
		// The toast is the only sign the add has finished, since the badge count is 1 before and
		// after.
		OldAppTestSupport.waitFor(() -> "商品已成功加入购物车".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()), 20);
		// a guest's own cart: the badge counts its one piece
		assertEquals(1, PreferUtils.getShopCarNUm());
		// The account's cart on the server must still hold only its one piece of sku 300031.
		assertEquals(java.util.Map.of("300031", 1), server.TestShopState.cart("13900000072"));
	}

	/**
	 * A specials row shown to a guest adds into the account's cart when the user has signed in
	 * after the list was shown.
	 */
	@Test
	public void aSpecialsRowShownBeforeSigningInAddsIntoTheAccountsCart() throws Exception {
		android.app.Activity specials = Robolectric.buildActivity(com.pelneria.mobile.list.SpecialsProductListActivity.class).setup().get();
		ListView list = showsRows(specials, R.id.specials_product_listview);
		// Measure and layout give the list laid-out children, so its first row's button can be
		// reached.
		list.measure(480, 800);
		list.layout(0, 0, 480, 800);
		OldAppTestSupport.waitFor(() -> list.getChildCount() > 0, 20);
		// Signing up and marking the login happen only after the rows are shown.
		OldAppTestSupport.signedUp("13900000081");
		LFAccountManager.setLogin(LFAccountManager.VALUE_LOGIN);
		list.getChildAt(0).findViewById(R.id.product_add_to_cart_button).performClick();
		OldAppTestSupport.waitFor(() -> PreferUtils.getShopCarNUm() == 1, 20);
		// The account's cart on the server must hold exactly one entry.
		assertEquals(1, server.TestShopState.cart("13900000081").size());
	}

	/**
	 * A brand opens its list of categories, the first of which opens a filled product list whose
	 * filter shows options and closes on confirm.
	 */
	@Test
	public void aBrandOpensItsCategoriesAndTheFilterItsOptions() throws Exception {
		Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), BrandBrowseActivity.class);
		// The extras name brand 1001 and the list's title.
		intent.putExtra("from", "brandlist");
		intent.putExtra("brandid", "1001");
		intent.putExtra("plist_title", "青岚护肤");
		BrandBrowseActivity brand = Robolectric.buildActivity(BrandBrowseActivity.class, intent).setup().get();
		ListView dirs = showsRows(brand, R.id.brand_browse_listview);
		// Position 0 of the categories list is its first entry.
		dirs.performItemClick(null, 0, 0);
		Intent next = OldAppTestSupport.nextStarted();
		assertEquals(ProductListActivity.class.getName(), next.getComponent().getClassName());

		ProductListActivity products = OldAppTestSupport.start(next);
		showsRows(products, R.id.product_listview);
		products.findViewById(R.id.title_right).performClick();
		// The filter's Intent is read from the product list's own shadow.
		Intent filter = org.robolectric.Shadows.shadowOf(products).getNextStartedActivity();
		assertEquals(FilterActivity.class.getName(), filter.getComponent().getClassName());
		FilterActivity options = OldAppTestSupport.start(filter);
		assertTrue(rows(showsRows(options, R.id.filter_listview)) > 0);
		// The confirm button is found by its text, the affirm string, anywhere in the filter's
		// window.
		find(options.getWindow().getDecorView(), v -> v instanceof android.widget.TextView
				&& options.getString(R.string.affirm).contentEquals(((android.widget.TextView) v).getText())).performClick();
		// Confirming must finish the filter screen.
		assertTrue(options.isFinishing());
	}

	/**
	 * The group buy's effect filter lists effects, and picking 控油 cuts the goods to exactly five,
	 * 素禾控油洗发水 among them.
	 */
	@Test
	public void theGroupBuysEffectFilterOffersTheEffectsAndListsTheGoodsOfOne() throws Exception {
		com.pelneria.mobile.group.GroupActivity group = Robolectric.buildActivity(com.pelneria.mobile.group.GroupActivity.class).setup().get();
		ListView effects = showsRows(group, R.id.effectitemlist);
		ListView goods = showsRows(group, R.id.grouplistview);
		// The full count is kept, so the wait below can tell when the filtered answer has arrived.
		int all = rows(goods);
		int oily = 0;
		// Scans the effect adapter's items by position until one is named 控油; that position is the
		// one tapped.
		while (!"控油".equals(((com.pelneria.mobile.group.GroupListResponse.EffectItem) effects.getAdapter().getItem(oily)).name)) {
			oily++;
		}
		effects.performItemClick(null, oily, 0);
		// Polls until the list holds fewer rows than before, which means the filtered answer has
		// been shown.
		OldAppTestSupport.waitFor(() -> rows(goods) < all, 20);
		assertEquals(5, rows(goods));
		// The goods must include 素禾控油洗发水, searched for in every adapter row.
		assertTrue(inRows(goods, v -> v instanceof android.widget.TextView && "素禾控油洗发水".contentEquals(((android.widget.TextView) v).getText())) != null);
	}

	@Test
	public void aSpokenWordIsSearched() throws Exception {
		// Registers a made-up activity for the speech recognition action, so the package manager
		// reports a recognizer and the voice screen can start one.
		android.content.pm.ResolveInfo recognizer = new android.content.pm.ResolveInfo();
		recognizer.activityInfo = new android.content.pm.ActivityInfo();
		recognizer.activityInfo.packageName = "voice.recognizer";
		recognizer.activityInfo.name = "voice.recognizer.Listen";
		org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager())
				.addResolveInfoForIntent(new Intent(android.speech.RecognizerIntent.ACTION_RECOGNIZE_SPEECH), recognizer);
		VoiceSearchActivity voice = Robolectric.buildActivity(VoiceSearchActivity.class).setup().get();
		// On setup the voice screen starts the recognizer, which is read from its own shadow.
		Intent listen = org.robolectric.Shadows.shadowOf(voice).getNextStartedActivity();
		assertEquals(android.speech.RecognizerIntent.ACTION_RECOGNIZE_SPEECH, listen.getAction());

		// The recognizer's answer is one heard word, 面霜, under the results extra.
		Intent heard = new Intent();
		heard.putStringArrayListExtra(android.speech.RecognizerIntent.EXTRA_RESULTS,
				new java.util.ArrayList<String>(java.util.Arrays.asList("面霜")));
		// Hands the answer back to the voice screen as a successful result for its recognizer
		// Intent.
		org.robolectric.Shadows.shadowOf(voice).receiveResult(listen, android.app.Activity.RESULT_OK, heard);
		ListView matches = (ListView) voice.findViewById(R.id.vocice_list);
		// One heard word gives exactly one row.
		assertEquals(1, rows(matches));
		// Tapping that row starts a search for the word, and the results list must fill.
		matches.performItemClick(null, 0, 0);
		SearchListActivity search = OldAppTestSupport.start(org.robolectric.Shadows.shadowOf(voice).getNextStartedActivity());
		assertTrue(rows(showsRows(search, R.id.search_listview)) > 0);
	}
}
