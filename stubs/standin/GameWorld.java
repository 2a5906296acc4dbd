// Part of the stand-in game server (see GameServer): the answers for walking, map changes, nearby players, NPCs and their shops, fights.
package standin;

import java.io.DataInputStream;
import java.io.IOException;

class GameWorld implements GameServer.Part {
	public boolean answer(GameServer g, GameServer.Conn c, int id, DataInputStream d) throws IOException {
		switch (id) {
		}
		return false;
	}
}
