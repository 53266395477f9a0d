/*
 * Gives records the server id field that Gson fills from "id"; it stays 0 when the JSON has none.
 */
package com.zenmebex.android.data.mappings;

/**
 * A record that carries the server's entity id.
 */
public abstract class EntityJsonRecord implements IJsonRecord {
	public long id;
}
