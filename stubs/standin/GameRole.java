// Part of the stand-in game server (see GameServer): the answers for the character, the team, goods and mounts.
package standin;

import java.io.DataInputStream;
import java.io.IOException;

class GameRole implements GameServer.Part {
	public boolean answer(GameServer g, GameServer.Conn c, int id, DataInputStream d) throws IOException {
		switch (id) {
		}
		return false;
	}
}
