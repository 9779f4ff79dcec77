/*
 * Stand-in for the file-chooser library's activity, which no registry serves. It lists the
 * entries of the folder given as _Rootpath, opens a folder that is picked, and finishes with
 * RESULT_OK and _Results holding the file that is picked.
 */
package group.pals.android.lib.ui.filechooser;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import group.pals.android.lib.ui.filechooser.io.localfile.LocalFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class FileChooserActivity extends Activity {

	public static final String _Rootpath = "rootpath";
	public static final String _Results = "results";

	private ListView listView;
	private File[] entries;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		listView = new ListView(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				pick(entries[position]);
			}
		});
		setContentView(listView);
		LocalFile root = getIntent().getParcelableExtra(_Rootpath);
		show(root);
	}

	private void show(File folder) {
		File[] files = folder.listFiles();
		entries = files == null ? new File[0] : files;
		Arrays.sort(entries);
		String[] names = new String[entries.length];
		for (int i = 0; i < entries.length; i++) {
			names[i] = entries[i].isDirectory() ? entries[i].getName() + "/" : entries[i].getName();
		}
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
	}

	private void pick(File file) {
		if (file.isDirectory()) {
			show(file);
		} else {
			ArrayList<LocalFile> results = new ArrayList<LocalFile>();
			results.add(new LocalFile(file.getAbsolutePath()));
			setResult(RESULT_OK, new Intent().putExtra(_Results, results));
			finish();
		}
	}
}
