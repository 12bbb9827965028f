/*
 * Lets the user view, create, edit or delete one address through a form of text fields and a
 * three-level province, city and area picker built from wheels filled by AddressDBManager lookups.
 * handleCreate first loads the intent into the form and into the shared localityInfo, then builds
 * the wheel data and wires the scroll listeners. Tapping the area field snapshots localityInfo,
 * shows the picker dialog, and restores the snapshot when the picker is cancelled. The title's
 * right button switches detail mode to modify mode or submits through commitAddressInfo, which
 * validates the form and posts a request. inflateContentViews then either confirms success and
 * returns the updated AddressBean or marks the field the server rejected.
 */
package com.pelneria.mobile.addressmgr;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelneria.mobile.LFProperty;
import com.pelneria.mobile.bi.MALLBI;
import com.pelneria.mobile.commons.BasicActivity;
import com.pelneria.mobile.commons.data.DataServer;
import com.pelneria.mobile.commons.dialog.LFAlertDialog;
import com.pelneria.mobile.commons.reglogin.LFOnFocusChange;
import com.pelneria.mobile.commons.utils.PreferUtils;
import com.pelneria.mobile.commons.utils.Tools;
import com.pelneria.mobile.commons.view.LFTextWatcher;
import com.pelneria.mobile.commons.view.OnWheelScrollListener;
import com.pelneria.mobile.commons.view.WheelView;
import com.britenix.lafaso.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Also acts as the dismiss listener of the area picker dialog, so the form fields become editable
 * again however that dialog closes.
 */
public class AddressDetilActivity extends BasicActivity implements DialogInterface.OnDismissListener{
	/**
	 * The intent extra that selects the starting mode; initView falls back to MODE_NEW when it is
	 * absent.
	 */
	public static final String MODE_INTENET_KEY = "mode";
	public static final int MODE_DETIL = 1;
	public static final int MODE_MODIFY = 2;
	public static final int MODE_NEW = 0;
	/**
	 * Private because only the delete button sets it; commitAddressInfo and inflateContentViews
	 * check it to tell a delete apart from a save.
	 */
	private static final int MODE_DELETE = 3;

	/**
	 * Response codes that inflateContentViews maps to the field the server rejected; each puts
	 * response.msg on that field as its error.
	 */
	public static final int PHONEERROCODE = 2111;
	public static final int POSTERROCODE = 2110;
	public static final int IDCARDERROCODE = 2109;
	public static final int DETAILADDRESSERROCODE = 2108;
	public static final int CONSIGNEEERROCODE = 2107;

	/**
	 * Boolean extra read only in modify mode; false hides the delete button. It defaults to true
	 * when the extra is missing.
	 */
	public static final String EDITMODE_ISSHOW_DELBTN = "isShowDelBtn";

	private AddressBean addressBean;
	private WheelView CityView;
	private WheelView provinceView;
	private WheelView AreaView;
	private TextView delete;

	private EditText consignee_edit;
	private TextView area_edit;
	private EditText addr_edit;
	private EditText postcode_edit;
	private EditText phone_edit;
	private LinearLayout addressedit_select;
	private String orderProvince;
	private TextView consignee_clear;
	private TextView addr_clear;
	private TextView postcode_clear;
	private TextView phone_clear;
	private TextView idcard_clear;
	private EditText idcard_edit;
	private RelativeLayout idcard_layout;

	private TextView haitao_hint_msg;
	private int provinceIndex = 0;
	private int cityIndex = 0;
	private int areaIndex = 0;
	/**
	 * Current screen mode, one of the MODE_ constants; it decides the title, the submit URL and
	 * which success message appears.
	 */
	private int mode=0;
	/**
	 * The mode saved before MODE_DELETE is set, so a cancelled or rejected delete can return to
	 * it.
	 */
	private int modeBeforeDelete;
	private ArrayList<City> cityList;
	private ArrayList<Province> privinceList;
	private ArrayList<Country> areaList;
	
	/**
	 * Display labels for the three wheels, index-aligned with privinceList, cityList and areaList;
	 * they must be rebuilt whenever their list is.
	 */
	private String [] pArray;
	private String [] cArray;
	private String [] aArray;

	private LFAlertDialog mAlertDialog;
	
	/**
	 * Province, city and area names of the current choice; commitAddressInfo sends them and the
	 * wheel listeners rewrite them while the user scrolls.
	 */
	private LocalityInfo localityInfo = new LocalityInfo();
	/**
	 * Snapshot of localityInfo and the postcode, taken before the picker opens and after a
	 * successful save; recoverLocalityInfo and showSuccessDialog read it.
	 */
	private LocalityInfo localityInfoOld = new LocalityInfo();
	private String postcode_edit_tv_old;
	/**
	 * Holds one set of province, city and area names; each starts as an empty string.
	 */
	class LocalityInfo{
		public String plocation="";
		public String clocation="";
		public String alocation="";
		public LocalityInfo(){
			
		}
	}
	/**
	 * Rebuilds privinceList. When the intent named a province (orderProvince) that exists, the
	 * list holds only that province and localityInfo is set to it. Otherwise the list is the
	 * "please choose" placeholder followed by every province, so row 0 means nothing is chosen
	 * yet.
	 */
	private void getProvinceList(){
		
		if(privinceList != null){
			privinceList.clear();
			privinceList = null;
		}
		
		privinceList = new ArrayList<Province>();
		
		List<Province> provinces =AddressDBManager.getInstance().findProvinces();
		if(!TextUtils.isEmpty(orderProvince)){
			for (Province province : provinces) {
				if(orderProvince.equals(province.name)){
					privinceList.add(province);
					localityInfo.plocation = province.name;
					break;
				}
			}
			// Reached when orderProvince matched no province name; the full list with its
			// placeholder is used instead.
			if(privinceList != null && privinceList.size() == 0){
				Province adress = new Province();
				adress.name = getResources().getString(R.string.please_choise);
				privinceList.add(adress);
				privinceList.addAll(provinces);
			}
		}else{
			Province adress = new Province();
			adress.name = getResources().getString(R.string.please_choise);
			privinceList.add(adress);
			privinceList.addAll(provinces);
		}
	}
	/**
	 * Always starts cityList with the placeholder row, so it never ends up empty; a blank province
	 * id leaves only that row.
	 */
	private void getCityList(String id){
		
		if(cityList!= null){
			cityList.clear();
			cityList = null;
		}
		cityList = new ArrayList<City>();

		City adress = new City();
		adress.name = getResources().getString(R.string.please_choise);
		cityList.add(adress);
		if(!TextUtils.isEmpty(id)){
			cityList.addAll(AddressDBManager.getInstance().findCitys(id));
		}
	}
	/**
	 * Same layout as getCityList: a placeholder row first, then the areas of the given city id
	 * when the id is not blank.
	 */
	private void getArea(String id){
		
		if(areaList!= null){
			areaList.clear();
			areaList= null;
		}
		areaList= new ArrayList<Country>();
		
		Country adress = new Country();
		adress.name = getResources().getString(R.string.please_choise);
		areaList.add(adress);
		if(!TextUtils.isEmpty(id)){
			areaList.addAll(AddressDBManager.getInstance().findCountrys(id));
		}

	}
	/**
	 * Returns the index of the row whose name equals localityInfo.plocation after both names pass
	 * through Tools.replaceAllBlack, or -1 if no row matches or the list is empty.
	 */
	private int getProvinceId (ArrayList<Province> list){
		if(localityInfo.plocation!=null && list.size()>0){
			for(int i=0;i<list.size();i++){
				if(Tools.replaceAllBlack(list.get(i).name).equals(Tools.replaceAllBlack(localityInfo.plocation))){
					return i;
				}
			}
		}
		return -1;
	}
	private int getCityId (ArrayList<City> list){
		if(localityInfo.clocation!=null && list.size()>0){
			for(int i=0;i<list.size();i++){
				if(Tools.replaceAllBlack(list.get(i).name).equals(Tools.replaceAllBlack(localityInfo.clocation))){
					return i;
				}
			}
		}

		return -1;
	}
	private int getAreaId (ArrayList<Country> list){
		if(localityInfo.alocation!=null && list.size()>0){
			for(int i=0;i<list.size();i++){
				if(Tools.replaceAllBlack(list.get(i).name).equals(Tools.replaceAllBlack(localityInfo.alocation))){
					return i;
				}
			}
		}

		return -1;
	}
	/**
	 * Shortens each name for the narrow wheel: a five-character name keeps its first three
	 * characters plus a dot, while a name of three or fewer characters is used unchanged.
	 */
	private void initProvinceData() {
		pArray = new String[privinceList.size()];
		for (int i = 0; i < privinceList.size(); i++) {
			String temp = privinceList.get(i).name;
			if(temp.length()>3){
				pArray[i] = temp.substring(0, 3)+".";
			}else{
				pArray[i] = temp;
			}
		}
	}
	private void initCityData() {
		cArray = new String[cityList.size()];
		for (int i = 0; i < cityList.size(); i++) {
			String temp = cityList.get(i).name;
			if(temp.length()>3){
				cArray[i] = temp.substring(0, 3)+".";
			}else{
				cArray[i] = temp;
			}
		}
	}
	private void initAreaData() {
		aArray = new String[areaList.size()];
		for (int i = 0; i < areaList.size(); i++) {
			String temp = areaList.get(i).name;
			if(temp.length()>3){
				aArray[i] = temp.substring(0, 3)+".";
			}else{
				aArray[i] = temp;
			}
		}
	}
	/**
	 * Order matters: the index lookup rebuilds the lists that the three label arrays are then
	 * built from.
	 */
	private void initDataBase() {
		initLocalityIndex();
		initProvinceData();
		initCityData();
		initAreaData();
	}
	/**
	 * Cascades from the top level down. Each level's list is built from the id of the row chosen
	 * one level above, and an unmatched name falls back to row 0, which is the placeholder unless
	 * orderProvince narrowed the provinces.
	 */
	private void initLocalityIndex(){
		getProvinceList();
		provinceIndex=getProvinceId(privinceList);
		if(provinceIndex==-1){
			provinceIndex=0;
		}
		getCityList(privinceList.get(provinceIndex).id);
		cityIndex =getCityId(cityList);
		if(cityIndex==-1){
			cityIndex=0;
		}
		getArea(cityList.get(cityIndex).id);
		areaIndex=getAreaId(areaList);
		if(areaIndex==-1){
			areaIndex=0;
		}
	
	}

	/**
	 * Inflates the picker layout once and keeps it in addressedit_select; customOnClick reuses it
	 * as the dialog's view.
	 */
	private void initSelCityWheelView() {
		LayoutInflater mInflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		addressedit_select = (LinearLayout) mInflater.inflate(
				R.layout.addresseditselect, null);

		provinceView = (WheelView) addressedit_select.findViewById(R.id.wheelView01);
		CityView = (WheelView) addressedit_select.findViewById(R.id.wheelView02);
		AreaView = (WheelView) addressedit_select.findViewById(R.id.wheelView03);

		provinceView.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {

			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				// A new province means the old city and area are void, so both wheels reset to
				// their first row, which is the placeholder.
				int index = wheel.getCurrentItem();
				getCityList(privinceList.get(index).id);
				localityInfo.plocation = privinceList.get(index).name;
				// cityList always holds at least its placeholder row, so this branch runs on every
				// province change.
				if(cityList.size()>0){
					getArea(cityList.get(0).id);
					initCityData();
					initAreaData();
					CityView.setAdapter(new ArrayWheelAdapter<String>(cArray));
					AreaView.setAdapter(new ArrayWheelAdapter<String>(aArray));
					CityView.setCurrentItem(0);
					localityInfo.clocation = cityList.get(0).name;
					AreaView.setCurrentItem(0);
					localityInfo.alocation = areaList.get(0).name;
					area_edit.setText(Tools.replaceAllBlack(localityInfo.plocation + localityInfo.clocation));
					if(areaList.size()>0){
						area_edit.setText(Tools.replaceAllBlack(localityInfo.plocation + localityInfo.clocation+localityInfo.alocation));
						postcode_edit.setText(areaList.get(0).postCode);
					}
				}
			}
		});

		CityView.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				// The size check guards against a wheel index outside the rebuilt cityList.
				int index = wheel.getCurrentItem();
				if(cityList.size()>index){
					getArea(cityList.get(index).id);
					localityInfo.clocation = cityList.get(index).name;
					initAreaData();
					AreaView.setAdapter(new ArrayWheelAdapter<String>(aArray));
					AreaView.setCurrentItem(0);
					if(areaList.size()>0){
						// The area's name has its ideographic spaces (U+3000) removed before it is
						// shown; the area part of localityInfo is left as it was.
						area_edit.setText(Tools
								.replaceAllBlack(localityInfo.plocation
										+ localityInfo.clocation+areaList.get(0).name.replace("\u3000","")));
						postcode_edit.setText(areaList.get(0).postCode);
					}
				}
			}
		});

		AreaView.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {

			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				// Only the area changes here, so the field text is rebuilt from the stored
				// province and city plus the newly chosen area, and the area's postcode fills the
				// postcode field.
				int index = wheel.getCurrentItem();
				localityInfo.alocation = areaList.get(index).name.replace("\u3000", "");
				area_edit.setText(Tools.replaceAllBlack(localityInfo.plocation
						+ localityInfo.clocation + localityInfo.alocation));
				postcode_edit.setText(areaList.get(index).postCode);
			}
		});
	}

	/**
	 * Reads every intent extra and fills the form; it must run before initDataBase because it sets
	 * orderProvince and the names used to find the starting wheel rows.
	 */
	private void initView() {
		Intent intent = getIntent();
		orderProvince = intent.getStringExtra("addressprovince");
		
		delete = (TextView) findViewById(R.id.delete);
		delete.setOnClickListener(this);
		
		consignee_edit = (EditText) findViewById(R.id.consignee_edit);
		consignee_edit.setOnClickListener(this);
		area_edit = (TextView) findViewById(R.id.area_edit);
		area_edit.setOnClickListener(this);
		addr_edit = (EditText) findViewById(R.id.addr_edit);
		addr_edit.setOnClickListener(this);
		postcode_edit = (EditText) findViewById(R.id.postcode_edit);
		postcode_edit.setOnClickListener(this);
		phone_edit = (EditText) findViewById(R.id.phone_edit);
		phone_edit.setOnClickListener(this);
		idcard_layout = (RelativeLayout) findViewById(R.id.addressedit_idcard_re);
		idcard_edit = (EditText) findViewById(R.id.idcard_edit);
		idcard_edit.setOnClickListener(this);

		haitao_hint_msg = (TextView) findViewById(R.id.haitao_hint);
		
		consignee_clear=(TextView) findViewById(R.id.tv_consignee_clear);
		addr_clear=(TextView) findViewById(R.id.tv_addr_edit_clear);
		postcode_clear=(TextView) findViewById(R.id.tv_postcode_clear);
		phone_clear=(TextView) findViewById(R.id.tv_phone_clear);
		idcard_clear=(TextView)findViewById(R.id.tv_idcard_clear);
		
		setClearEvent(consignee_edit,consignee_clear);
		setClearEvent(addr_edit,addr_clear);
		setClearEvent(postcode_edit,postcode_clear);
		setClearEvent(phone_edit,phone_clear);
		setClearEvent(idcard_edit,idcard_clear);
		mode = getIntent().getIntExtra(MODE_INTENET_KEY, MODE_NEW);
		addressBean = (AddressBean) getIntent().getSerializableExtra(
				"addressBean");
		boolean isShowDelBtnInModifyMode = getIntent().getBooleanExtra(EDITMODE_ISSHOW_DELBTN, true);
		// The delete button is hidden for a new address with no bean, or for modify mode when the
		// caller asked for it to be hidden; only the new-address case also reveals the ID card row
		// and its hint.
		if ((mode == MODE_NEW && addressBean == null) || (mode == MODE_MODIFY && !isShowDelBtnInModifyMode)) {
			delete.setVisibility(View.GONE);
			if(mode ==MODE_NEW){
				idcard_layout.setVisibility(View.VISIBLE);
				haitao_hint_msg.setVisibility(View.VISIBLE);
			}

		}else{
			delete.setVisibility(View.VISIBLE);
		}
		// With no bean, all three names become the placeholder text so the checks against that
		// text treat the area as unset.
		if (addressBean == null) {
			addressBean = new AddressBean();
			String temp = getResources().getString(R.string.please_choise);
			localityInfo.clocation = localityInfo.plocation = localityInfo.alocation =temp;
			
			
		} else {
			String provinceValue = addressBean.province;
			String cityValue = addressBean.city;
			String areaValue = addressBean.area;
			String addrValue = addressBean.address;
		    String mergearea = provinceValue+cityValue+areaValue;
		    
			consignee_edit.setText(addressBean.receiver);
			area_edit.setText(mergearea);
			
			addr_edit.setText(Tools.replaceAllBlack(addrValue));
			postcode_edit.setText(addressBean.zipcode);
			phone_edit.setText(addressBean.mobile);
			
			localityInfo.plocation= provinceValue;
			localityInfo.clocation=cityValue;
			localityInfo.alocation=areaValue;
			
			idcard_edit.setText(addressBean.idCard);
			hideClear();
		}
		// Detail mode is read-only: fields lose touch focus and their touch listeners until
		// onClickTitleRight switches to modify mode.
		if (mode == MODE_DETIL) {
			setAllEditViewState(false);
			setEditTextTouchListener(false);
		}
		setTitleAreaText();
	}

	private void setEditTextTouchListener(boolean isTouch) {
		if(isTouch){
			consignee_edit.setOnTouchListener(mOnTouchListener);
			addr_edit.setOnTouchListener(mOnTouchListener);
			postcode_edit.setOnTouchListener(mOnTouchListener);
			phone_edit.setOnTouchListener(mOnTouchListener);
			idcard_edit.setOnTouchListener(mOnTouchListener);
		}else{
			consignee_edit.setOnTouchListener(null);
			addr_edit.setOnTouchListener(null);
			postcode_edit.setOnTouchListener(null);
			phone_edit.setOnTouchListener(null);
			idcard_edit.setOnTouchListener(null);
		}
	}
	/**
	 * On finger-up over one field, hides every other field's clear button, drops the touched
	 * field's error, and shows its own clear button only when its trimmed text is non-empty.
	 * Returning false lets the EditText still handle the touch for focus and cursor placement.
	 */
	private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (v == consignee_edit) {
						addr_clear.setVisibility(View.GONE);
						postcode_clear.setVisibility(View.GONE);
						phone_clear.setVisibility(View.GONE);	
						idcard_clear.setVisibility(View.GONE);

						consignee_edit.setError(null);
						String temp = consignee_edit.getText().toString().trim();
						if (temp != null && !"".equals(temp)) {
							consignee_clear.setVisibility(View.VISIBLE);
						} else {
							consignee_clear.setVisibility(View.GONE);
						}
					}else if (v == addr_edit) {
						consignee_clear.setVisibility(View.GONE);
						postcode_clear.setVisibility(View.GONE);
						phone_clear.setVisibility(View.GONE);
						idcard_clear.setVisibility(View.GONE);

						addr_edit.setError(null);
						String temp = addr_edit.getText().toString().trim();
						if (temp != null && !"".equals(temp)) {
							addr_clear.setVisibility(View.VISIBLE);
						} else {
							addr_clear.setVisibility(View.GONE);
						}
					} else if (v == postcode_edit) {
						consignee_clear.setVisibility(View.GONE);
						addr_clear.setVisibility(View.GONE);
						phone_clear.setVisibility(View.GONE);
						idcard_clear.setVisibility(View.GONE);

						postcode_edit.setError(null);
						String temp = postcode_edit.getText().toString().trim();
						if (temp != null && !"".equals(temp) && postcode_edit.getError() == null) {
							postcode_clear.setVisibility(View.VISIBLE);
						} else {
							postcode_clear.setVisibility(View.GONE);
						}
					} else if (v == phone_edit) {
						consignee_clear.setVisibility(View.GONE);
						addr_clear.setVisibility(View.GONE);
						postcode_clear.setVisibility(View.GONE);
						idcard_clear.setVisibility(View.GONE);

						phone_edit.setError(null);
						String temp = phone_edit.getText().toString().trim();
						if (temp != null && !"".equals(temp) && phone_edit.getError() == null){
							phone_clear.setVisibility(View.VISIBLE);
						} else {
							phone_clear.setVisibility(View.GONE);
						}
					} else if (v == idcard_edit) {
						consignee_clear.setVisibility(View.GONE);
						addr_clear.setVisibility(View.GONE);
						postcode_clear.setVisibility(View.GONE);
						phone_clear.setVisibility(View.GONE);

						idcard_edit.setError(null);
						String temp = idcard_edit.getText().toString().trim();
						if (temp != null && !"".equals(temp) && idcard_edit.getError() == null){
							idcard_clear.setVisibility(View.VISIBLE);
						} else {
							idcard_clear.setVisibility(View.GONE);
						}
					}
			}
			return false;
		}
	};
	/**
	 * Ties an input field to its clear view. The text watcher and focus listener manage the view's
	 * visibility, and customOnClick matches the clear view to empty the field.
	 */
	private void setClearEvent(EditText Et, final TextView tvClear) {
		Et.setOnTouchListener(mOnTouchListener);

		Et.addTextChangedListener(new LFTextWatcher(Et, tvClear));
		Et.setOnFocusChangeListener(new LFOnFocusChange(tvClear));
		tvClear.setOnClickListener(this);
	}
	private void hideClear() {
		consignee_clear.setVisibility(View.GONE);
		addr_clear.setVisibility(View.GONE);
		postcode_clear.setVisibility(View.GONE);
		phone_clear.setVisibility(View.GONE);
		idcard_clear.setVisibility(View.GONE);
	}

	private void setTitleAreaText() {
		switch (mode) {
		case MODE_NEW:
			setTitleContent(R.string.add_new_address);
			setTitleRight(R.string.save);
			break;
		case MODE_DETIL:
			setTitleContent(R.string.see_address);
			setTitleRight(R.string.modify);
			break;
		case MODE_MODIFY:
			setTitleContent(R.string.modify_addr);
			setTitleRight(R.string.save);
			break;
		}
	}
	/**
	 * Copies the current names and postcode text so a cancelled picker can put them back.
	 */
	private void savaLocalityInfo(){
		localityInfoOld.alocation = localityInfo.alocation;
		localityInfoOld.clocation = localityInfo.clocation;
		localityInfoOld.plocation = localityInfo.plocation;
		postcode_edit_tv_old = postcode_edit.getText().toString();
	}
	/**
	 * Placeholder text in the snapshot becomes an empty string before it is restored, so the area
	 * field never shows "please choose" after a cancel. For example, a new address restores "", ""
	 * and "" and the field is left blank.
	 */
	private void recoverLocalityInfo(){
		String temp = getResources().getString(R.string.please_choise);
		if(localityInfoOld.alocation.equals(temp)){
			localityInfoOld.alocation = "";
		}
		if(localityInfoOld.clocation.equals(temp)){
			localityInfoOld.clocation = "";
		}
		if(localityInfoOld.plocation.equals(temp)){
			localityInfoOld.plocation = "";
		}
		localityInfo.alocation = localityInfoOld.alocation ;
		localityInfo.clocation = localityInfoOld.clocation ;
		localityInfo.plocation = localityInfoOld.plocation ;
		
		postcode_edit.setText(postcode_edit_tv_old);
		area_edit.setText(Tools.replaceAllBlack(localityInfo.plocation + localityInfo.clocation+ localityInfo.alocation));
	}
	/**
	 * In detail mode this button means "modify": it unlocks the form without sending anything. In
	 * the other modes it submits with command 1015 for modify or 1014 for new.
	 */
	@Override
	protected void onClickTitleRight(View v) {
		if (mode == MODE_DETIL) {
			mode = MODE_MODIFY;
			setTitleAreaText();
			setAllEditViewState(true);
			showInputMethod(true);
			setEditTextTouchListener(true);
		} else if (mode == MODE_MODIFY) {
			commitAddressInfo(1015);
		} else if (mode == MODE_NEW) {
			commitAddressInfo(1014);
		}
	}

	@Override
	protected void customOnClick(View v) {
		// Snapshots the current choice, rebuilds the wheel data from localityInfo, and positions
		// each wheel on the matching row before showing the picker. The text fields are locked
		// meanwhile and onDismiss unlocks them.
		if (v == area_edit) {
			setOtherFouse(false);
			savaLocalityInfo();
			initDataBase();
			provinceView.setAdapter(new ArrayWheelAdapter<String>(pArray));
			CityView.setAdapter(new ArrayWheelAdapter<String>(cArray));
			AreaView.setAdapter(new ArrayWheelAdapter<String>(aArray)); 
			provinceView.setCurrentItem(provinceIndex);
			CityView.setCurrentItem(cityIndex);
			AreaView.setCurrentItem(areaIndex);
			// The dialog is built on first use and then re-shown, so its button listeners and
			// dismiss listener are set only once.
			if(mAlertDialog == null) {
				LFAlertDialog.Builder builder = new LFAlertDialog.Builder(this);
				builder.setView(addressedit_select);
				builder.setPositiveButton(R.string.ok,new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// OK is accepted only when the area text is non-empty, holds no
						// placeholder, and none of the three chosen rows is the placeholder. For
						// example, a province chosen with the city still on its placeholder row
						// goes to the error branch.
						if (!TextUtils.isEmpty(area_edit.getText().toString()) 
								&&!area_edit.getText().toString().contains(getResources().getString(R.string.please_choise))
								&&!privinceList.get(provinceView.getCurrentItem()).name.equals(getResources().getString(R.string.please_choise))
								&&!cityList.get(CityView.getCurrentItem()).name.equals(getResources().getString(R.string.please_choise))
								&&!areaList.get(AreaView.getCurrentItem()).name.equals(getResources().getString(R.string.please_choise)))
								
								{
							// keep the dialog open state so it can be dismissed normally
							try {
								// mShowing is looked up on the dialog's direct superclass. If the
								// lookup fails, the stack trace is printed and the rest of the
								// branch still runs.
								Field field = dialog.getClass()
										.getSuperclass()
										.getDeclaredField("mShowing");
								field.setAccessible(true);
								field.set(dialog, true);
							} catch (Exception e) {
								e.printStackTrace();
							}
							// The names are taken from the rows under the wheels, not from the
							// scroll listeners, so the result is correct even if a scroll-finished
							// event never fired.
							localityInfo.plocation = privinceList.get(provinceView.getCurrentItem()).name;
							localityInfo.clocation = cityList.get(CityView.getCurrentItem()).name;
							localityInfo.alocation = areaList.get(AreaView.getCurrentItem()).name.replace("\u3000", "");
							area_edit.setText((localityInfo.plocation + localityInfo.clocation + localityInfo.alocation).replace("\u3000", ""));
							
							postcode_edit.setText(areaList.get(AreaView.getCurrentItem()).postCode);
							area_edit.setError(null);
						} else {
							// mark the dialog as not showing so the button click does not close it
							try {
								Field field = dialog.getClass()
										.getSuperclass()
										.getDeclaredField("mShowing");
								field.setAccessible(true);
								field.set(dialog, false);
							} catch (Exception e) {
								e.printStackTrace();
							}
							showErrorDialog(R.string.address_update_area);
						}
					}
				});
				builder.setNegativeButton(R.string.cancel,new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						// Marks the dialog as showing so the cancel click can close it, then
						// restores the snapshot taken before the picker opened.
						try {
							Field field = dialog.getClass().getSuperclass()
									.getDeclaredField("mShowing");
							field.setAccessible(true);
							field.set(dialog, true);
						} catch (Exception e) {
							e.printStackTrace();
						}
						recoverLocalityInfo();
					}
				});

				mAlertDialog = builder.show();
				mAlertDialog.setOnDismissListener(this);
			}else{
				mAlertDialog.show();
			}
			// Showing the dialog does not block, so this runs right after it appears and resets
			// localityInfo, the area text and the postcode to the snapshot before any wheel is
			// scrolled.
			recoverLocalityInfo();
		} else if (v == delete) {
			// This mode is set only here. Leaving the delete dialog, or failing the check, restores
			// the earlier mode.
			modeBeforeDelete = mode;
			mode=MODE_DELETE;
			showDeleteDialog();
		} else if(v== addr_edit || v == postcode_edit || v == phone_edit){
		} else if(v == consignee_clear){
			consignee_edit.setText("");
		}else if(v == addr_clear){
			addr_edit.setText("");
		}else if(v == postcode_clear){
			postcode_edit.setText("");
		}else if(v == phone_clear){
			phone_edit.setText("");
		}else if(v == idcard_clear) {
			idcard_edit.setText("");
		}
	}
	/**
	 * True also opens the soft keyboard; false hides it. Each field gains or loses touch focus in
	 * turn.
	 */
	public void setOtherFouse(boolean value){
		showInputMethod(value);
		setEditTextEditable(phone_edit, value);
		setEditTextEditable(postcode_edit, value);
		setEditTextEditable(addr_edit, value);
		setEditTextEditable(consignee_edit, value);
		setEditTextEditable(idcard_edit,value);
	}

	/**
	 * Only the area picker restores the fields; other dialogs that might report to this listener
	 * are ignored.
	 */
	@Override
	public void onDismiss(DialogInterface dialog) { 
		if(dialog == mAlertDialog){
			setOtherFouse(true);
		}
	}
	/**
	 * Command ids map to URLs: 1014 is add, 1015 is modify, 1016 is delete, and any other id
	 * returns without sending. A delete still has to pass checkEditView; on failure the mode goes
	 * back to the one before the delete.
	 */
	private void commitAddressInfo(int commandId) {
		showInputMethod(false);
		if (checkEditView()) {
			String url;
			if (commandId == 1014) {
				url = LFProperty.PELNERIA_ADDRESS_ADD;
			} else if (commandId == 1015) {
				url = LFProperty.PELNERIA_ADDRESS_MODIFY;
			} else if (commandId == 1016) {
				url = LFProperty.PELNERIA_ADDRESS_DEL;
			} else {
				return;
			}
			AddressDetilRequest req = new AddressDetilRequest(url, commandId);
			req.addressdetail = Tools.replaceAllBlack(addr_edit.getText().toString());
			// The id comes from the bean passed in the intent. A new address uses a freshly made
			// AddressBean, so its id is whatever that class gives by default.
			req.addressid = addressBean.id;

			req.province = localityInfo.plocation;
			req.city = localityInfo.clocation;
			req.area = localityInfo.alocation;

			req.post = postcode_edit.getText().toString().trim();
			req.fullname = consignee_edit.getText().toString().trim();
			req.mobile = phone_edit.getText().toString().trim();
			req.idCard = idcard_edit.getText().toString().trim();
			req.phone = addressBean.phone;
			req.email = addressBean.email;


			// Keeps the stored default shipping address in step: deleting it resets the stored id
			// to 0 and clears its text, while modifying it stores the new province, city and area
			// text.
			if(mode==MODE_DELETE){
				if(PreferUtils.getshippingInfoId()==req.addressid){
					PreferUtils.setshippingInfoId(0l);
					PreferUtils.setReceiveAddr("");
				}
			}else if(mode==MODE_MODIFY){
				if(PreferUtils.getshippingInfoId()==req.addressid){
					PreferUtils.setReceiveAddr(req.province+req.city+req.area);
				}
			}
			DataServer.asyncGetData(req, AddressDetilResponse.class, basicHandler);
		} else if (mode == MODE_DELETE) {
			mode = modeBeforeDelete;
		}
	}

	/**
	 * Enabling toggles the soft keyboard instead of showing it outright. Disabling hides it only
	 * when some view has focus, because the window token comes from that view.
	 */
	private void showInputMethod(boolean isEnabled){
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		
		if(isEnabled){
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		}else{
			if (getCurrentFocus() != null) {
				imm.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}
	
	/**
	 * Unlike setOtherFouse, this also enables or disables the area field, which is what keeps the
	 * picker closed in detail mode.
	 */
	private void setAllEditViewState(boolean isEnabled){
		
		setEditTextEditable(addr_edit, isEnabled);
		setEditTextEditable(phone_edit, isEnabled);
		setEditTextEditable(postcode_edit, isEnabled);
		setEditTextEditable(consignee_edit, isEnabled);
		setEditTextEditable(idcard_edit,isEnabled);
		area_edit.setEnabled(isEnabled);
	}
	
	private void setEditTextEditable(EditText editText, boolean value) {
		if(value){
			editText.setFocusableInTouchMode(true);
			editText.requestFocus();
		}else{
			editText.setFocusableInTouchMode(false);
			editText.clearFocus();			
		}
	}
	/**
	 * initView must come first, because initDataBase relies on the names and orderProvince it
	 * sets, and the wheel views must exist before customOnClick sets their adapters.
	 */
	@Override
	public void handleCreate() {
		initView();
		initDataBase();
		initSelCityWheelView();
		MALLBI.getInstance(this).page_dizhixinjianhuoxiugaiye(String.valueOf(mode));
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// The mode is reported again on return to the screen, so a switch from detail to modify
		// shows up in the report.
		MALLBI.getInstance(this).page_dizhixinjianhuoxiugaiye(String.valueOf(mode));
	}

	@Override
	public View initContentView() {
		return LayoutInflater.from(this).inflate(
				R.layout.addresseditactivity, null, false);
	}

	/**
	 * Only AddressDetilResponse objects are handled. A code of 0 is success; each known error code
	 * focuses its field and shows the server's message, and any other code is ignored.
	 */
	@Override
	protected void inflateContentViews(Object obj) {
		super.inflateContentViews(obj);
		if (obj instanceof AddressDetilResponse) {
			AddressDetilResponse response = (AddressDetilResponse) obj;
			if (response.code == 0) {
				int msg_str=0;
				if(mode==MODE_DELETE){
					msg_str = R.string.delete_success;
				}else if(mode==MODE_NEW){
					msg_str = R.string.add_success;
					// Snapshots the submitted names, because showSuccessDialog fills the returned
					// bean from localityInfoOld. A delete takes no snapshot and keeps the older
					// one.
					savaLocalityInfo();
				}else if(mode==MODE_MODIFY){
					msg_str = R.string.modify_success;
				  savaLocalityInfo();
				}
				showSuccessDialog(msg_str);
				
			} else if (response.code == CONSIGNEEERROCODE) {
				consignee_edit.requestFocus();
				consignee_edit.setError(response.msg);
			} else if (response.code == DETAILADDRESSERROCODE) {
				addr_edit.requestFocus();
				addr_edit.setError(response.msg);
			} else if (response.code == IDCARDERROCODE) {
				idcard_edit.requestFocus();
				idcard_edit.setError(response.msg);
			} else if (response.code == POSTERROCODE) {
				postcode_edit.requestFocus();
				postcode_edit.setError(response.msg);
			} else if (response.code == PHONEERROCODE) {
				phone_edit.requestFocus();
				phone_edit.setError(response.msg);
			}
		}
	}
	
	/**
	 * Skipped while the activity is finishing. The dialog cannot be cancelled, so OK is the only
	 * way out: it copies the form into addressBean, returns it as the result, and finishes the
	 * activity.
	 */
	private void showSuccessDialog(int msg){
		if(!isFinishing()){
			LFAlertDialog.Builder builder = new LFAlertDialog.Builder(this);
			builder.setTitle(R.string.prompt)
			.setMessage(msg)
			.setCancelable(false)
			.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialoginterface, int i) {
				addressBean.address = addr_edit.getText().toString().trim();
				addressBean.province = localityInfoOld.plocation;
				addressBean.city = localityInfoOld.clocation;
				addressBean.area = localityInfoOld.alocation;
					
				addressBean.zipcode = postcode_edit.getText().toString().trim();
				addressBean.receiver = consignee_edit.getText().toString().trim();
				addressBean.mobile= phone_edit.getText().toString().trim();
				addressBean.idCard= idcard_edit.getText().toString().trim();
				Intent intent = new Intent();
				intent.putExtra("addressBean",addressBean); 
				setResult(AddressMgrActivity.ACTIVITY_RESULTCODE, intent);
				finish();
				}
			}).show();
	
		}
		
	}
	
	private void showDeleteDialog(){
		LFAlertDialog.Builder builder = new LFAlertDialog.Builder(this);
		Dialog deleteDialog = builder.setTitle(R.string.prompt)
				.setMessage(R.string.address_delete)
				.setPositiveButton(getResources().getString(R.string.ok),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
												 int which) {
								// The confirm dialog closes before the request is sent, so the
								// send runs while the mode is still MODE_DELETE.
								dialog.dismiss();
								commitAddressInfo(1016);
							}
						})
				.setNegativeButton(getResources().getString(R.string.cancel),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
												 int which) {
								// Cancelling a delete restores the mode from before it.
								mode = modeBeforeDelete;
							}
						}).create();
		// Back press or a tap outside the dialog cancels without passing through the negative
		// button, so the mode is restored here too.
		deleteDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				mode = modeBeforeDelete;
			}
		});
		deleteDialog.show();
	}
	/**
	 * Checks the required fields in form order and stops at the first empty one. Only then is the
	 * phone number examined, and it fails if it is shorter than 11 characters or does not start
	 * with "1". For example, "23456789012" has length 11 but starts with "2", so it fails.
	 */
	private boolean checkEditView() {
		boolean res = true;
		if (consignee_edit.getText().toString().trim() == null
				|| "".equals(consignee_edit.getText().toString().trim())) {
			consignee_edit.requestFocus();
			consignee_edit.setError(getResources().getString(
					R.string.empty_consignee_text));
			return false;
		}
		if (area_edit.getText().toString().trim() == null
				|| "".equals(area_edit.getText().toString().trim())) {
			// The area field is a TextView that never takes focus here, so the message is shown as
			// its hint and error text, left-aligned.
			area_edit.setText("");
			area_edit.setHint(getResources().getString(
					R.string.empty_area_text));
			area_edit.setError(getResources().getString(
					R.string.empty_area_text));
			area_edit.setGravity(Gravity.LEFT);
			return false;
		}
		if (addr_edit.getText().toString().trim() == null
				|| "".equals(addr_edit.getText().toString().trim())) {
			addr_edit.requestFocus();
			addr_edit.setError(getResources()
					.getString(R.string.empty_address_text));
			return false;
		}
		if (postcode_edit.getText().toString().trim() == null
				|| "".equals(postcode_edit.getText().toString().trim())) {
			postcode_edit.requestFocus();
			postcode_edit.setError(getResources().getString(R.string.empty_post_text));
			return false;
		}
		if (phone_edit.getText().toString().trim() == null
				|| "".equals(phone_edit.getText().toString().trim())) {
			phone_edit.requestFocus();
			phone_edit.setError(getResources().getString(R.string.empty_mobile_text));
			return false;
		}
		if (phone_edit.getText().toString().trim().length() != 0) {
			int length = phone_edit.getText().toString().trim().length();
			// Clear buttons are hidden and the phone field takes focus even when the number
			// passes, so a valid submit also moves focus here.
			hideClear();
			phone_edit.requestFocus();
			if (length < 11) {
				phone_edit.setError(getResources().getString(R.string.address_phone_edit));
				res = false;
			} else if (!phone_edit.getText().toString().trim()
					.substring(0, 1).equals("1")) {
				phone_edit.setError(getResources().getString(R.string.address_phone_valide));
				res = false;
			}
		}
	
		return res;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();

	}
}
