/*
 * Lists the files in the "arte" folder on external storage, sorted by name in descending order,
 * and lets the user either play one or delete several. The list has two modes, and the shared
 * is_trash flag records which one is active. In play mode the list is single-choice: tapping a row
 * checks the file with MediaPlayer and then opens it in MD360PlayerActivity, or shows a warning
 * dialog. In trash mode the list is multiple-choice, with Cancel, Delete and select-all controls.
 * filesort rebuilds fName from the folder and ends in downloadlist, which switches back to play
 * mode, so every refresh returns the screen to play mode.
 */
package com.elvobex.arte.classic;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class DownloadListActivity extends Activity
{
	public static String TAG = "DownloadListActivity";
	public CheckBox chbSelectAll;
	public Button btn_trash;
	public Button btnCancel;
	public Button btnDelete;
	public ListView fFind_ListView;
	public ArrayAdapter<String> fileAdapter;
	public ArrayList<String> fName;

	/**
	 * True only while the list is in delete mode; checkbox() sets it and downloadlist() clears it.
	 * Item taps open a file only when it is false.
	 */
	public boolean is_trash = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "onCreateView");

		setContentView(R.layout.mydownloadlist);
		fFind_ListView = findViewById(android.R.id.list);
		btn_trash = findViewById(R.id.button_trash);
		btnCancel = findViewById(R.id.button1);
		btnDelete = findViewById(R.id.button2);
		chbSelectAll = findViewById(R.id.checkBox1);

		fFind_ListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// Must come after the findViewById calls, because filesort sets an adapter on
		// fFind_ListView and calls downloadlist, which changes the buttons and the checkbox.
		filesort();

		fFind_ListView.setOnItemClickListener(itemClick);

		btn_trash.setOnClickListener(click);
		btnCancel.setOnClickListener(click);
		btnDelete.setOnClickListener(click);

		// Select-all sets the checked state of every row at once. The check marks are only visible
		// in the multiple-choice rows that checkbox() installs.
		chbSelectAll.setOnCheckedChangeListener (new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				switch(buttonView.getId())
				{
					case R.id.checkBox1:
						if(isChecked){
							//체크 상태
							for (int i=0; i<fFind_ListView.getCount(); i++) {
								fFind_ListView.setItemChecked(i, true);
							}
						} else{
							//비 체크 상태
							for (int i=0; i<fFind_ListView.getCount(); i++) {
								fFind_ListView.setItemChecked(i, false);
							}
						}
						break;
				}
			}
		});
	}

	//옵션 매뉴 선택
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Returns to play mode. It rebuilds the adapter over the current fName with plain rows, shows
	 * the trash button, hides the delete-mode controls and unchecks select-all so it is clear the
	 * next time delete mode opens.
	 */
	private void downloadlist()
	{
		fFind_ListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		fileAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, fName);
		fFind_ListView.setAdapter(fileAdapter);
		btn_trash.setVisibility(View.VISIBLE);
		is_trash = false;
		btnCancel.setVisibility(View.GONE);
		btnDelete.setVisibility(View.GONE);
		chbSelectAll.setChecked(false);
		chbSelectAll.setVisibility(View.GONE);
	}

	/**
	 * Sends each button to its action: trash enters delete mode, Cancel returns to play mode, and
	 * Delete removes the checked files and reloads the list.
	 */
	View.OnClickListener click = new View.OnClickListener() {
		@Override
		public void onClick(View v)
		{
			switch(v.getId()) {
				case R.id.button_trash:
					checkbox();
					break;
				case R.id.button1:
					downloadlist();
					break;
				case R.id.button2:
					SparseBooleanArray checked = fFind_ListView.getCheckedItemPositions();
					// With nothing checked, Delete does nothing and the list stays in delete mode.
					if (checked.size() == 0)
						break;
					// Positions map straight to fName indexes, because the adapter is built over
					// fName. Each checked position deletes the file of the same name in the arte
					// folder.
					for (int i=fFind_ListView.getCount(); i>=0; i--) {
						if(checked.get(i)) {
							checked = fFind_ListView.getCheckedItemPositions();
							Log.d(TAG, "fname : " + fName.get(i));
							String sdCardPath = Environment.getExternalStorageDirectory().toString();
							File createDir = new File(sdCardPath+"/arte");
							createDir.mkdirs(); // 폴더 생성
							File file = new File(createDir, fName.get(i));
							if (file.exists())
								file.delete();
						}
					}
					// After the deletions, the old choices are cleared and filesort reads the
					// folder again. That drops the deleted names and switches back to play mode
					// through downloadlist.
					fFind_ListView.clearChoices();
					fileAdapter.notifyDataSetChanged();
					filesort();
					break;
			}
		}
	};

	/**
	 * Enters delete mode. It swaps in check-mark rows over the same fName and allows several rows
	 * to be checked at once.
	 */
	public void checkbox(){
		fFind_ListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		fileAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, fName);
		fFind_ListView.setAdapter(fileAdapter);
		btn_trash.setVisibility(View.GONE);
		is_trash = true;
		btnCancel.setVisibility(View.VISIBLE);
		btnDelete.setVisibility(View.VISIBLE);
		chbSelectAll.setVisibility(View.VISIBLE);
	}

	/**
	 * Only play mode acts on a tap. In delete mode the ListView itself toggles the row's check
	 * mark and nothing else happens.
	 */
	AdapterView.OnItemClickListener itemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			Log.d(TAG, "select item : " + fName.get(position) + ", is_trash="+is_trash);
			if (!is_trash) {
				String path = Environment.getExternalStorageDirectory().getAbsolutePath();
				File file = new File(path+"/arte/"+fName.get(position));

				try {
					// MediaPlayer 로 파일을 열어 손상 여부를 확인한다
					MediaPlayer checkPlayer = new MediaPlayer();
					checkPlayer.setDataSource(path+"/arte/"+fName.get(position));
					// If any step from setDataSource through startVideo throws, the player is not
					// opened and the warning dialog is shown instead.
					checkPlayer.stop();
					checkPlayer.release();
					MD360PlayerActivity.startVideo(DownloadListActivity.this, Uri.fromFile(file));
				}catch (Exception e){
					Log.e("HtmlDownloader", "[bruno] mp4 file corrupted~~~  file delete() called");
					AlertDialog dialog = new AlertDialog.Builder(DownloadListActivity.this)
							.setTitle("안내")
							.setMessage("파일에 문제가 있거나 다운로드 중입니다.\n다운로드가 완료된 후에도 팝업이 뜬다면, 삭제후 다시 다운로드해 주세요.")
							.setNegativeButton(android.R.string.ok, new DialogInterface.OnClickListener() {
										@Override
										public void onClick(final DialogInterface dialog, final int which) {
											dialog.dismiss();
										}
									}
							)
							.create();
					dialog.show();
				}
			}
		}
	};

	/**
	 * Rebuilds fName from the arte folder, keeping regular files only, so subfolders are skipped.
	 * If the folder does not exist, a toast is shown, fName is left empty and the list adapter is
	 * not replaced.
	 */
	public void filesort() {
		String sdCardPath = Environment.getExternalStorageDirectory().toString();
		File file = new File(sdCardPath+"/arte");
		fName = new ArrayList<>();

		if(!file.isDirectory()) {
			Toast.makeText(DownloadListActivity.this, "폴더가 없습니다.", Toast.LENGTH_LONG).show();
		}
		else {
			fileAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1, fName);
			File[] file_list = file.listFiles();
			file_list = sortFileList(file_list);

			// Both branches end the same way: the list gets an adapter over fName, and
			// downloadlist then puts play mode in place.
			if(file_list.length > 0) {
				for(File tempFile : file_list) {
					if(tempFile.isFile()) {
						Log.e("이거보자보자보자", "렝스 : " + tempFile.length() + "실제 : " + 0 );
						fName.add(tempFile.getName());
					}
				}
				fFind_ListView.setAdapter(fileAdapter);
				downloadlist();
			} else if (file_list.length == 0) {
				fFind_ListView.setAdapter(fileAdapter);
				downloadlist();
			}
		}
	}

	// 내림차순
	public File[] sortFileList(File[] list) {
		// The comparator reverses String.compareTo, so names sort in descending order by
		// case-sensitive code-unit order. For example, "Z.mp4", "a.mp4" and "b.mp4" sort to
		// "b.mp4", "a.mp4", "Z.mp4", because 'a' (97) is greater than 'Z' (90). The array is
		// sorted in place and the same array is returned.
		Arrays.sort( list, new Comparator<Object>() {
			public int compare(Object obj1, Object obj2) {
				String f1 = ((File)obj1).getName();
				String f2 = ((File)obj2).getName();
				return f2.compareTo(f1);
			}
		} );
		return list;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override public void onStop() {
		super.onStop();
	}
}
