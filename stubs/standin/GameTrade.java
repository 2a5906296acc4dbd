// Part of the stand-in game server (see GameServer): the answers for pets, trade between players, stalls and shops, land and missions.
package standin;

import java.io.DataInputStream;
import java.io.IOException;

class GameTrade implements GameServer.Part {
	public boolean answer(GameServer g, GameServer.Conn c, int id, DataInputStream d) throws IOException {
		switch (id) {
		}
		return false;
	}
}
