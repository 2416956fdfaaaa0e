/*
 * Builds the congress home screen. On creation it loads the stored count of notices already seen,
 * then fetches the information list from a socket server, falling back to the last cached copy. It
 * fills the header texts from that list and shows a badge with the number of new notices. readInf,
 * readSpe and readSch share one pattern: connect and read with a 4-second timeout, send a one-byte request
 * code and read back one byte array through a stream that rejects every other class. They then
 * split the bytes into lines, cache the raw text to a file, and set on_off to true, or to false
 * when any step fails and the cache is parsed instead. onCreate must call readInf before the menu
 * is built, because onCreateOptionsMenu reads diff.
 */
package com.example.immappcongress;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.StringReader;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Calendar;

public class MainActivity extends AppCompatActivity {

	/**
	 * Set in onCreate and reused when the info menu item rewrites the seen count; it is null until
	 * onCreate has run.
	 */
	private File file_number = null;
	/**
	 * Count of notices already seen, parsed from number.txt; it stays at its current value when
	 * the file is new or unreadable.
	 */
	private static int n_notification = 0;
	/**
	 * New notices: the lines after the six fixed header lines of the information list, minus
	 * n_notification. For example, 9 lines with 2 seen gives 9-6-2 = 1.
	 */
	private static int diff = 0;

	/**
	 * Outcome of the most recent readInf, readSpe or readSch call: true when the server answered,
	 * false when the cache path was taken. It is static, so each of those calls overwrites it.
	 */
	private static boolean on_off = true;

	public static int getDiff(){
		return diff;
	}

	public static int getN_notification(){
		return n_notification;
	}

	public static boolean getON_OFF(){
		return on_off;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {



		//Read number of notifications in file_number
		file_number = new File(getFilesDir(), "number.txt");
		// On first launch "0" is written so later launches have a number to parse; n_notification
		// is left unchanged.
		if(!file_number.exists()){

			BufferedWriter bw = null;
			try {
				bw = new BufferedWriter(new FileWriter(file_number));
				bw.write("0");

			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					if (bw != null)
						bw.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}

		}else{
			BufferedReader br = null;
			try {
				br = new BufferedReader(new FileReader(file_number));

				// An empty file makes readLine return null and parseInt throw; the catch below
				// swallows that and keeps the count.
				n_notification = Integer.parseInt(br.readLine());

			} catch (Exception e) {
				// Keep the current count when the file cannot be read
			} finally {
				try {
					if (br != null)
						br.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}

		//Read information.txt from the server or the local file
		File file_information = new File(getFilesDir(), "information.txt");
		// This blocks on the network. The result is null only when the server fails and no cached
		// file exists.
		ArrayList<String> result = readInf(file_information);
		if(result != null){
			// When result is null, diff is not recomputed and keeps its previous static value.
			diff = result.size()-6-n_notification;
		}

		//Set the app theme
		setTheme(R.style.AppTheme);

		// setTheme was called just above, before this call and setContentView, so the layout
		// inflates with that theme.
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);
		Toolbar myToolbar = (Toolbar) findViewById(R.id.mytoolbar);
		setSupportActionBar(myToolbar);
		getSupportActionBar().setTitle("IMM");

		myToolbar.setOverflowIcon(getResources().getDrawable(R.drawable.m2));
		myToolbar.setTitleTextAppearance(this, R.style.CustomText);

		//Get controls and set values
		TextView edition = (TextView) findViewById(R.id.edition_cabecera);
		TextView yearCongress = (TextView) findViewById(R.id.year_congress);
		TextView datesCongress = (TextView) findViewById(R.id.dates_congress);
		// There are three outcomes: no data at all (year only, from the clock), cached data
		// (filled in, with a warning), or fresh server data.
		if (result == null) {
			yearCongress.setText(Calendar.getInstance().get(Calendar.YEAR) + " Congress");
			Context context = getApplicationContext();
			        CharSequence text = "Could not connect to the database.\nPlease, try later.";
			        int duration1 = Toast.LENGTH_LONG;
			        Toast toast = Toast.makeText(context, text, duration1);
					toast.setGravity(Gravity.CENTER, 0, 0);
			        toast.show();
		}else if(!getON_OFF()){

			// Indexes 0 to 2 are the first three header lines of the list; readInf always adds six
			// entries, so these gets cannot go out of range.
			edition.setText(result.get(0));
			yearCongress.setText(result.get(1));
			datesCongress.setText(result.get(2));

			Context context = getApplicationContext();
            CharSequence text = "Could not connect to the database. \nThe information is not updated. \nPlease, try later.";
            int duration1 = Toast.LENGTH_LONG;
            Toast toast = Toast.makeText(context, text, duration1);
			toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
		} else {

			edition.setText(result.get(0));
			yearCongress.setText(result.get(1));
			datesCongress.setText(result.get(2));
		}

	}

	/**
	 * Opens a chooser for an email with fixed recipients and empty subject and body. If no app can
	 * handle the intent, a short toast is shown instead.
	 */
	public void sendEmail(View view) {
		String[] TO = {"organizer@congress.example"};
		String[] CC = {""};
		Intent emailIntent = new Intent(Intent.ACTION_SEND);

		emailIntent.setData(Uri.parse("mailto:"));
		emailIntent.setType("message/rfc822");
		emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
		emailIntent.putExtra(Intent.EXTRA_CC, CC);
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
		emailIntent.putExtra(Intent.EXTRA_TEXT, "");


		try {
			startActivity(Intent.createChooser(emailIntent, "Send email (Gmail or Outlook)"));
		} catch (ActivityNotFoundException ex) {
			Toast.makeText(MainActivity.this, "You don't have email clients installed.", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Same flow as sendEmail, but with a prefilled subject and body for the meal confirmation.
	 */
	public void sendEmailConfirm(View view) {
		String[] TO = {"organizer@congress.example"};
		String[] CC = {""};
		Intent emailIntent = new Intent(Intent.ACTION_SEND);

		emailIntent.setData(Uri.parse("mailto:"));
		emailIntent.setType("message/rfc822");
		emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
		emailIntent.putExtra(Intent.EXTRA_CC, CC);
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Confirm Meal");
		emailIntent.putExtra(Intent.EXTRA_TEXT, "I send this message to confirm my attendance to the lunch of the congress.\n\n\nName:");


		try {
			startActivity(Intent.createChooser(emailIntent, "Send email (Gmail or Outlook)"));
		} catch (ActivityNotFoundException ex) {
			Toast.makeText(MainActivity.this, "You don't have email clients installed.", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Holds the badge button of the most recently created menu; it is static, so it is shared by
	 * every instance.
	 */
	static Button notifCount;
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.my_main_menu, menu);
		// Set up menu item that will be used as notification
		MenuItem item = menu.findItem(R.id.badge);

		// Set the action view
		MenuItemCompat.setActionView(item,R.layout.feed_update_count);
		notifCount = (Button) MenuItemCompat.getActionView(item);

		// Set its value
		notifCount.setText(diff+"");

		// The badge is hidden only when diff is exactly zero, so a negative diff would still show.
		if(diff==0){
			item.setVisible(false);
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.action_email:
				sendEmail(null);
				return true;
			// Before opening the information screen, the seen count is saved as n_notification +
			// diff. For example, 2 + 1 = 3, so the next launch computes 9-6-3 = 0 and hides the
			// badge.
			case R.id.action_info:

				//Update the number of notifications pulled
				BufferedWriter bw = null;
				try {
					// FileWriter truncates the file, so the new number replaces the old one.
					bw = new BufferedWriter(new FileWriter(file_number));
					System.out.println("Valores " + n_notification + " / " + diff);
					int suma = n_notification + diff;
					bw.write(Integer.toString(suma));
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					try {
						if (bw != null)
							bw.close();
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}

				//Go to ImportantInformation
				Intent i2 = new Intent(this, ImportantInformation.class);
				startActivity(i2);
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	/** Called when the user taps the About Us button */
	public void aboutUsButton(View view) {
		Intent i = new Intent(this, AboutUs.class);
		startActivity(i);
	}


	/** Called when the user taps the Travel Information button */
	public void travelInformationButton(View view) {

		// go to travel information activity
		Intent i = new Intent(this, TInf.class);
		startActivity(i);
	}


	/** Called when the user taps the Location button */
	public void locationButton(View view) {

		// go to location activity
		Intent i = new Intent(this, Location.class);
		startActivity(i);
	}


	/** Called when the user taps the Speakers button */
	public void speakersButton(View view) {

		// go to speakers activity
		Intent i = new Intent(this, Speakers.class);
		startActivity(i);
	}

	/** Called when the user taps the Schedule button */
	public void scheduleButton(View view) {

		// go to schedule activity
		Intent i = new Intent(this, Schedule.class);
		startActivity(i);
	}

	/**
	 * resolveClass accepts only "[B", the JVM name for byte[]. Any other class or a proxy throws
	 * InvalidClassException, which the readers catch, sending them to the cached file.
	 */
	private static ObjectInputStream openByteArrayStream(InputStream in) throws IOException {
		return new ObjectInputStream(in) {
			@Override
			protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
				if (!"[B".equals(desc.getName())) {
					throw new InvalidClassException(desc.getName(), "Unexpected class in server response");
				}
				return super.resolveClass(desc);
			}

			@Override
			protected Class<?> resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException {
				throw new InvalidClassException("Unexpected proxy class in server response");
			}
		};
	}

	/**
	 * Returns the information lines: six header lines, then one entry per line up to the first
	 * blank line. It returns null only when both the server and the cache file are unavailable.
	 */
	public static ArrayList<String> readInf(File file_information) {

		String ip = System.getProperty("immappcongress.server", "203.0.113.10");
		int puerto = 9999;

		// permitAll allows the socket to run on the calling thread, which is the UI thread when
		// called from onCreate.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);

		ArrayList<String> inf = null;
		BufferedReader br = null;
		BufferedReader br_file = null;
		BufferedWriter bw = null;
		Socket socket = new Socket();
		try {

			InetSocketAddress sockAdr;
			sockAdr = new InetSocketAddress(ip, puerto);
			int timeout = 4000;

			// connect, and each read below, gives up and throws after 4000 ms, which triggers the
			// cache fallback.
			socket.connect(sockAdr, timeout);
			socket.setSoTimeout(timeout);

			ObjectOutputStream oos = new ObjectOutputStream(socket.getOutputStream());

			//Request the information data from the server
			oos.write(0);
			oos.flush();

			ObjectInputStream ois = openByteArrayStream(socket.getInputStream());

			byte[] b = (byte[]) ois.readObject();
			// The bytes are decoded with the platform default charset.
			String b_aux = new String(b);

			br = new BufferedReader(new StringReader(b_aux));

			//Prepare return server data
			inf = new ArrayList<String>();

			// The six header lines are read unconditionally. If the text is shorter, readLine
			// returns null and the list still has six entries, some of them null.
			inf.add(br.readLine());
			inf.add(br.readLine());
			inf.add(br.readLine());
			inf.add(br.readLine());
			inf.add(br.readLine());
			inf.add(br.readLine());

			String cadena;

			// Reading stops at the first blank line or at end of text, so lines after a blank line
			// are cached but never listed.
			while ((cadena = br.readLine()) != null && !cadena.isEmpty()) {
				inf.add(cadena);
			}

			br.close();

			// The whole raw text is cached, so the fallback below re-parses exactly what the
			// server sent.
			bw = new BufferedWriter(new FileWriter(file_information));
			bw.write(b_aux);
			bw.close();

			on_off = true;

		} catch (Exception e) {

			// Any failure lands here: connect, an unexpected class, a cast, parsing or writing the
			// cache.
			on_off = false;

			// The cache is parsed with the same layout as the server text.
			if(file_information.exists()) {

				try {

					//Prepare return local data
					inf = new ArrayList<String>();

					br_file = new BufferedReader(new FileReader(file_information));

					inf.add(br_file.readLine());
					inf.add(br_file.readLine());
					inf.add(br_file.readLine());
					inf.add(br_file.readLine());
					inf.add(br_file.readLine());
					inf.add(br_file.readLine());

					String cadena_local;

					while ((cadena_local = br_file.readLine()) != null && !cadena_local.isEmpty()) {
						inf.add(cadena_local);
					}

					br_file.close();

				} catch (Exception ex) {
					ex.printStackTrace();
				}

			}else{
				inf = null;

			}

		}  finally {

			// This closes whatever an exception left open. Closing these readers and writers again
			// after a normal close has no effect.
			try {
				socket.close();

				if (br != null)
					br.close();

				if (br_file != null)
					br_file.close();

				if (bw != null)
					bw.close();

			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		return inf;
	}

	/**
	 * Parses speaker records into five parallel lists, one per column. Each record is six lines:
	 * the first line goes to column 0, the next two to columns 1 and 2, the fourth and fifth are
	 * joined as "D - E" in column 3, and the sixth goes to column 4. It returns null only when
	 * both the server and the cache fail.
	 */
	public static ArrayList<ArrayList<String>> readSpe(File file_speakers) {

		String ip = System.getProperty("immappcongress.server", "203.0.113.10");
		int puerto = 9999;

		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);

		ArrayList<ArrayList<String>> global_array = null;
		BufferedReader br = null;
		BufferedReader br_file = null;
		BufferedWriter bw = null;
		Socket socket = new Socket();
		try {

			global_array = new ArrayList<ArrayList<String>>();
			// The five column lists are created up front so every index from 0 to 4 exists even
			// when no record is parsed.
			for (int i = 0; i < 5; i++) {
				global_array.add(new ArrayList<String>());
			}

			InetSocketAddress sockAdr;
			sockAdr = new InetSocketAddress(ip, puerto);
			int timeout = 4000;

			socket.connect(sockAdr, timeout);
			socket.setSoTimeout(timeout);

			ObjectOutputStream oos = new ObjectOutputStream(socket.getOutputStream());

			//Request the speakers data from the server
			oos.write(1);
			oos.flush();

			ObjectInputStream ois = openByteArrayStream(socket.getInputStream());

			byte[] b = (byte[]) ois.readObject();
			String b_aux = new String(b);

			br = new BufferedReader(new StringReader(b_aux));

			String cadena;

			// A record starts only on a non-blank line; the five reads that follow consume the
			// rest of that record, so the next loop test lands on the next record's first line.
			while ((cadena = br.readLine()) != null && !cadena.isEmpty()) {

				global_array.get(0).add(cadena);
				global_array.get(1).add(br.readLine());
				global_array.get(2).add(br.readLine());
				// The left operand is read first, so the fourth line comes before " - " and the
				// fifth after it.
				global_array.get(3).add(br.readLine() + " - " + br.readLine());
				global_array.get(4).add(br.readLine());
			}

			br.close();

			bw = new BufferedWriter(new FileWriter(file_speakers));
			bw.write(b_aux);
			bw.close();

			on_off = true;

		} catch (Exception e) {

			// The fallback rebuilds empty columns before parsing the cache, so no partly filled
			// server result is returned.
			on_off = false;

			if (file_speakers.exists()) {

				try {

					String cadena_file;

					global_array = new ArrayList<ArrayList<String>>();
					for (int i = 0; i < 5; i++) {
						global_array.add(new ArrayList<String>());
					}

					br_file = new BufferedReader(new FileReader(file_speakers));

					while ((cadena_file = br_file.readLine()) != null && !cadena_file.isEmpty()) {
						global_array.get(0).add(cadena_file);
						global_array.get(1).add(br_file.readLine());
						global_array.get(2).add(br_file.readLine());
						global_array.get(3).add(br_file.readLine() + " - " + br_file.readLine());
						global_array.get(4).add(br_file.readLine());
					}

					br_file.close();

				} catch (Exception ex) {
					ex.printStackTrace();
				}

			}else {
				global_array = null;
			}

		}  finally {

			try {
				socket.close();
				if (br != null)
					br.close();

				if (br_file != null)
					br_file.close();

				if (bw != null)
					bw.close();

			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		return global_array;
	}

	/**
	 * Parses schedule records into seven parallel lists. Each record is eleven lines. The second to
	 * fifth lines are joined as "a:b-c:d", so 9, 30, 10 and 15 give "9:30-10:15". The sixth to
	 * ninth lines fill columns 2 to 5, and column 6 reads "eleventh: tenth". It returns null only
	 * when both the server and the cache fail.
	 */
	public static ArrayList<ArrayList<String>> readSch(File file_schedule) {

		String ip = System.getProperty("immappcongress.server", "203.0.113.10");
		int puerto = 9999;

		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);

		ArrayList<ArrayList<String>> global_array = null;
		BufferedReader br = null;
		BufferedReader br_file = null;
		BufferedWriter bw = null;
		Socket socket = new Socket();
		try {

			global_array = new ArrayList<ArrayList<String>>();
			for (int i = 0; i < 7; i++) {
				global_array.add(new ArrayList<String>());
			}

			InetSocketAddress sockAdr;
			sockAdr = new InetSocketAddress(ip, puerto);
			int timeout = 4000;

			socket.connect(sockAdr, timeout);
			socket.setSoTimeout(timeout);

			ObjectOutputStream oos = new ObjectOutputStream(socket.getOutputStream());

			//Request the schedule data from the server
			oos.write(2);
			oos.flush();

			ObjectInputStream ois = openByteArrayStream(socket.getInputStream());

			byte[] b = (byte[]) ois.readObject();
			String b_aux = new String(b);

			br = new BufferedReader(new StringReader(b_aux));

			String cadena;

			while ((cadena = br.readLine()) != null && !cadena.isEmpty()) {

				global_array.get(0).add(cadena);
				global_array.get(1).add(br.readLine() + ":" + br.readLine() + "-" + br.readLine() + ":" + br.readLine());
				global_array.get(2).add(br.readLine());
				global_array.get(3).add(br.readLine());
				global_array.get(4).add(br.readLine());
				global_array.get(5).add(br.readLine());
				// The tenth line is held in chairmenwoman so it can be appended after the eleventh;
				// column 6 reads "eleventh: tenth".
				String chairmenwoman = br.readLine();
				global_array.get(6).add(br.readLine() + ": " + chairmenwoman);
			}

			br.close();

			bw = new BufferedWriter(new FileWriter(file_schedule));
			bw.write(b_aux);
			bw.close();

			on_off = true;

		} catch (Exception e) {

			// Same fallback as readSpe: the columns are rebuilt and the cache is parsed with the
			// eleven-line record layout.
			on_off = false;

			if (file_schedule.exists()) {

				try {

					String cadena_file;

					global_array = new ArrayList<ArrayList<String>>();
					for (int i = 0; i < 7; i++) {
						global_array.add(new ArrayList<String>());
					}

					br_file = new BufferedReader(new FileReader(file_schedule));

					while ((cadena_file = br_file.readLine()) != null && !cadena_file.isEmpty()) {
						global_array.get(0).add(cadena_file);
						global_array.get(1).add(br_file.readLine() + ":" + br_file.readLine() + "-" + br_file.readLine() + ":" + br_file.readLine());
						global_array.get(2).add(br_file.readLine());
						global_array.get(3).add(br_file.readLine());
						global_array.get(4).add(br_file.readLine());
						global_array.get(5).add(br_file.readLine());
						// This mirrors the server parsing, so the cached and fresh results have
						// identical column order.
						String chairmenwoman = br_file.readLine();
						global_array.get(6).add(br_file.readLine() + ": " + chairmenwoman);
					}

					br_file.close();

				} catch (Exception ex) {
					ex.printStackTrace();
				}

			}else {
				global_array = null;
			}

		}  finally {

			try {
				socket.close();
				if (br != null)
					br.close();

				if (br_file != null)
					br_file.close();

				if (bw != null)
					bw.close();

			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		return global_array;
	}

}
