/*
 * Keeps a list of byte arrays in the app-private file "savedatrs" as comma-separated Base64 text.
 * saveCards overwrites the file, and loadCards reads it back and decodes each comma-separated
 * piece into one array. A missing file and I/O errors are silently ignored.
 */
package rpl.skillsafe.coreui;

import android.content.Context;
import android.util.Base64;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

public class SavedCardStore
{
	private Context context;

	public SavedCardStore(Context c)
	{
		context = c;
	}

	public ArrayList<byte[]> loadCards()
	{
		ArrayList<byte[]> bytes = new ArrayList<byte[]>();

		String contents = "";

		try
		{
			InputStream instream = context.openFileInput("savedatrs");
			InputStreamReader inputreader = new InputStreamReader(instream);
			BufferedReader buffreader = new BufferedReader(inputreader);
			String line;

			// Lines are joined without separators, which removes the line breaks that
			// Base64.DEFAULT puts into each encoded entry.
			while ((line = buffreader.readLine()) != null)
			{
				contents += line;
			}

			instream.close();
			String[] lines = contents.split(",");
			bytes = new ArrayList<byte[]>();

			for (int i = 0; i < lines.length; i++)
			{
				byte[] bts = Base64.decode(lines[i], Base64.DEFAULT);
				bytes.add(bts);
			}
		}
		catch (FileNotFoundException e)
		{

		}
		catch (IOException e)
		{

		}

		// If the file is missing or reading fails, this is the empty list created at the start.
		return bytes;
	}

	public void saveCards(ArrayList<byte[]> cards)
	{
		ArrayList<String> out = null;

		if (cards != null)
		{
			out = new ArrayList<String>();

			for (int i = 0; i < cards.size(); i++)
			{
				// Base64.DEFAULT wraps long output and ends each encoded entry with a newline.
				String s = Base64.encodeToString(cards.get(i), Base64.DEFAULT);
				out.add(s);
			}
		}

		try
		{
			// MODE_PRIVATE replaces any earlier contents instead of appending to them.
			OutputStreamWriter writer = new OutputStreamWriter(context.openFileOutput("savedatrs",
					Context.MODE_PRIVATE));
			// This writes the list's toString form, for example "[QUJD\n, REVG\n]", so brackets
			// and spaces end up around the encoded entries; a null list writes nothing.
			writer.write(out == null ? "" : out.toString());
			writer.close();
		}
		catch (FileNotFoundException e)
		{

		}
		catch (IOException e)
		{

		}
	}
}
