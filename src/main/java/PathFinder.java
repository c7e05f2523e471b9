/*
 * Grid A* search that finds a walkable tile route for a Block on the battle map. The constructor
 * allocates one Node per map tile, and every findPath call reuses those nodes, clearing only the
 * open and closed lists. A node's cost fields are reset when it first enters the open list, so
 * values left from an earlier search do not carry over. Whether a tile is free is decided by
 * placing the Block's current collision box there through BattleScreen.canPlaceAt.
 */
import java.util.Vector;

public class PathFinder {
    BattleScreen game;
    Block cursor;
    Node[][] nodes;
    Vector openList = new Vector();
    Vector closedList = new Vector();

    class Node {
        public int tileX;
        public int tileY;
        public Node parent;
        public int costSoFar = 0;
        public int heuristic = 0;
        public int totalCost = 0;

        public Node(int x, int y) {
            this.tileX = x;
            this.tileY = y;
        }
    }

    public PathFinder(BattleScreen game, Block cursor) {
        this.game = game;
        this.cursor = cursor;
        // Indexed [column][row], matching the map size when the PathFinder is built. A map resized
        // later would not match.
        this.nodes = new Node[game.map.cols][game.map.rows];
        for (byte x = 0; x < game.map.cols; x = (byte) (x + 1)) {
            for (byte y = 0; y < game.map.rows; y = (byte) (y + 1)) {
                this.nodes[x][y] = new Node(x, y);
            }
        }
    }

    // A* search over the tile grid; the result lists tiles from the destination back
    // toward the start (start excluded), or is null when no path was found
    public int[][] findPath(int startX, int startY, int destX, int destY) {
        int[][] path = null;
        this.openList.removeAllElements();
        this.closedList.removeAllElements();
        Node startNode = this.nodes[startX][startY];
        startNode.costSoFar = 0;
        startNode.heuristic = (Math.abs(startNode.tileX - destX) + Math.abs(startNode.tileY - destY));
        startNode.totalCost = (startNode.costSoFar + startNode.heuristic);
        // The start node points to itself, and that self-link is one of the two conditions that
        // end the backtrack below.
        startNode.parent = startNode;
        this.openList.addElement(startNode);
        // Only the four orthogonal moves (up, left, right, down), so every step adds 16 and the
        // diagonal cost of 32 is never reached.
        int[][] directions = new int[][]{new int[]{0, -1}, new int[]{-1, 0}, new int[]{1, 0}, new int[]{0, 1}};
        while (true) {
            try {
                // The open list holds at least the start on the first pass. Later passes only get
                // here when the previous pass found it non-empty.
                Node current = pickLowestCost(this.openList);
                this.openList.removeElement(current);
                this.closedList.addElement(current);

                for (int d = 0; d < directions.length; d++) {
                    // Neighbours must lie between 1 and size - 2 on both axes, so the outer ring
                    // of tiles is never entered. A destination on the map edge is never reached,
                    // and the result is null.
                    if (current.tileY + directions[d][1] >= 1 && current.tileY + directions[d][1] <= this.game.map.rows - 2 && current.tileX + directions[d][0] >= 1 && current.tileX + directions[d][0] <= this.game.map.cols - 2) {
                        Node neighbor = this.nodes[current.tileX + directions[d][0]][current.tileY + directions[d][1]];
                        if (!this.closedList.contains(neighbor)) {
                            // The box depends on the Block's lastIndex and stepCounter as
                            // Block.updateIndex left them, so the same map can give different
                            // paths for different animation states.
                            CollisionBox box = this.game.createRenderer(this.cursor).getFrameBox(this.cursor.lastIndex, this.cursor.stepCounter);
                            int pixelX = (neighbor.tileX * EffectList.tileWidth) + box.offsetX;
                            int pixelY = (neighbor.tileY * EffectList.tileHeight) + box.offsetY;
                            // A result of 0 counts as free, and any other value blocks the tile.
                            if (this.game.canPlaceAt(pixelX, pixelY, box.width, box.height, this.cursor) == 0) {
                                int costUpdate = current.costSoFar;
                                if (directions[d][0] == 0 || directions[d][1] == 0) {
                                    costUpdate += 16;
                                } else {
                                    costUpdate += 32;
                                }
                                if (!this.openList.contains(neighbor)) {
                                    this.openList.addElement(neighbor);
                                    neighbor.parent = current;
                                    neighbor.costSoFar = costUpdate;
                                    neighbor.heuristic = (Math.abs(neighbor.tileX - destX) + Math.abs(neighbor.tileY - destY));
                                    neighbor.totalCost = (neighbor.costSoFar + neighbor.heuristic);
                                } else if (costUpdate < neighbor.costSoFar) {
                                    neighbor.parent = current;
                                    neighbor.costSoFar = costUpdate;
                                    neighbor.heuristic = (Math.abs(neighbor.tileX - destX) + Math.abs(neighbor.tileY - destY));
                                    neighbor.totalCost = (neighbor.costSoFar + neighbor.heuristic);
                                }
                            }
                        }
                    }
                }
                // The goal check comes after expanding the node, so the destination's neighbours
                // are also added before returning.
                if (current.tileX == destX && current.tileY == destY) {
                    Vector set0 = new Vector();
                    Vector set1 = new Vector();
                    // Example: from start (2,2) to destination (2,4) through (2,3), the result is
                    // {{2,4},{2,3}}. When start equals destination, the loop adds nothing and an
                    // empty array, not null, is returned.
                    while ((current.tileX != startX || current.tileY != startY) && current.parent != current) {
                        set0.addElement(new Integer(current.tileX));
                        set1.addElement(new Integer(current.tileY));
                        current = current.parent;
                    }
                    path = new int[set0.size()][2];
                    for (int i = 0; i < set0.size(); i++) {
                        path[i][0] = ((Integer) set0.elementAt(i)).intValue();
                        path[i][1] = ((Integer) set1.elementAt(i)).intValue();
                    }
                    set0 = null;
                    set1 = null;
                    return path;
                } else if (this.openList.isEmpty()) {
                    return path;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return path;
            }
        }
    }

    /**
     * The strict comparison keeps the earliest entry among equal totals. It returns null for an
     * empty list.
     */
    public Node pickLowestCost(Vector list) {
        int x = Integer.MAX_VALUE;
        Node lowestNode = null;
        for (int i = 0; i < list.size(); i++) {
            int x2 = ((Node) list.elementAt(i)).totalCost;
            if (x > x2) {
                lowestNode = (Node) list.elementAt(i);
                x = x2;
            }
        }
        return lowestNode;
    }

    public void scanLowestCost(Vector list) {
        int x = Integer.MAX_VALUE;
        Node lowestNode = null;
        for (int i = 0; i < list.size(); i++) {
            int x2 = ((Node) list.elementAt(i)).totalCost;
            if (x > x2) {
                lowestNode = (Node) list.elementAt(i);
                x = x2;
            }
        }
    }
}
