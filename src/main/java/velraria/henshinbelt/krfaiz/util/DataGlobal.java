/*
 * Holds the base server address as one mutable, publicly shared static string.
 */
package velraria.henshinbelt.krfaiz.util;

public class DataGlobal {
	
	public static String URL_SERVER = "http://media-host.example/streaming_toku/web/";
}
