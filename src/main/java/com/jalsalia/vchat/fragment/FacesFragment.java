/*
 * Shows one page of a paged face picker: a grid of this page's faces plus a row of dots marking
 * which page is current. newInstance puts the page number and the faces int array into the
 * arguments bundle. onCreate reads them back and derives the offset that both FacesAdapter and
 * click reporting use. Each tap becomes an index over the whole face list and is passed to the
 * hosting activity, which must implement OnFragmentInteractionListener.
 */
package com.jalsalia.vchat.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.jalsalia.vchat.R;
import com.jalsalia.vchat.adapter.FacesAdapter;
import com.jalsalia.vchat.helper.MsgConvertHelper;
import com.jalsalia.vchat.utils.DensityUtils;

/**
 * A simple Fragment subclass
 * Activities that contain this fragment must implement the
 * {@link com.jalsalia.vchat.fragment.FacesFragment.OnFragmentInteractionListener} interface
 * must use the {@link FacesFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class FacesFragment extends Fragment implements AdapterView.OnItemClickListener {
	public static final String ARGS_FACES = "faces";
	public static final String ARGS_PAGE = "page";

	/**
	 * Faces shown on each page; it sets both the page offset and how many dots are drawn.
	 */
	public static final int facesPerPage = 8;
	
	private int[] faces;
	private int page;
	/**
	 * Index of this page's first face in the whole list, page * facesPerPage; page 2 gives 16.
	 */
	private int offset;
	private FacesAdapter facesAdapter;
	private GridView gridView;

	private OnFragmentInteractionListener mListener;

	/**
	 * Arguments are kept when Android re-creates the fragment, so faces and page must come in
	 * through this bundle.
	 */
	public static FacesFragment newInstance(int[] faces, int page) {
		FacesFragment fragment = new FacesFragment();
		Bundle args = new Bundle();
		args.putIntArray(ARGS_FACES, faces);
		args.putInt(ARGS_PAGE, page);
		fragment.setArguments(args);
		return fragment;
	}

	public FacesFragment() {
		// Required empty public constructor
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
		try {
			// Fails fast with a descriptive ClassCastException when the activity doesn't implement
			// the listener.
			mListener = (OnFragmentInteractionListener)getActivity();
		} catch (ClassCastException e) {
			throw new ClassCastException(getActivity().toString() + " must implement OnFragmentInteractionListener");
		}

	}

	private void initData() {
		Bundle bundle  = getArguments();
		// Requires the bundle from newInstance; without arguments, getArguments() is null and this
		// line throws.
		faces = bundle.getIntArray(ARGS_FACES);
		page = bundle.getInt(ARGS_PAGE);
		offset = page*facesPerPage;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.chat_fragment_faces, container, false);
		gridView = (GridView)rootView.findViewById(R.id.fragment_faces_gv);
		LinearLayout ll = (LinearLayout) rootView.findViewById(R.id.ll_position);
		// Draws one dot per page by subtracting facesPerPage until nothing is left, which gives
		// ceil(ff.length / 8) dots: a length of 20 goes 20, 12, 4 and yields three dots. i counts
		// from 1, so the dot where i equals page + 1 is the current one.
		int size = MsgConvertHelper.ff.length;
		if(size>0){
			int i = 0;
			do{
				i++;
				View view = new View(getActivity());  
				LinearLayout.LayoutParams params= new LinearLayout.LayoutParams(DensityUtils.dp2Px(getActivity(), 10), DensityUtils.dp2Px(getActivity(), 10));   
				params.setMargins(DensityUtils.dp2Px(getActivity(), 2), DensityUtils.dp2Px(getActivity(), 2), DensityUtils.dp2Px(getActivity(), 2), DensityUtils.dp2Px(getActivity(), 2));   
				view.setLayoutParams(params);  
				if(i==(page+1)){
					view.setBackgroundResource(R.drawable.point_current);
				} else {
					view.setBackgroundResource(R.drawable.point_others);
				}
				ll.addView(view);
				size = size - facesPerPage;
			}while(size>0);
		}
		facesAdapter = new FacesAdapter(getActivity(), faces, page, offset);
		gridView.setAdapter(facesAdapter);
		gridView.setOnItemClickListener(this);
		return rootView;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Cleared so that clicks arriving after detach are ignored by the null check in
		// onItemClick.
		mListener = null;
	}

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(mListener != null){
			// Adds the page offset so the listener gets the index in the full list: on page 2,
			// position 3 reports 19.
			mListener.onFacesClicked(offset + position);
		}
    }


	public interface OnFragmentInteractionListener {
		public void onFacesClicked(int index);
	}

}
