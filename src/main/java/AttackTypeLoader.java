/**
 * Fills the static attackTypes array, replacing any earlier one, from /option/attackType.txt read
 * through canvas.loadText. A single cursor, i1, only moves forward, so the count header is read
 * first and then that many records in file order, each giving an id, a name and a color.
 */
public class AttackTypeLoader
{
    static AttackType[] attackTypes = null;

    static void loadAttackTypes(GameCanvas canvas)
    {
        int i1 = 0;
        int i2 = 0;
        String text = canvas.loadText("/option/attackType.txt");
        i1 = text.indexOf("@count=", i1);
        i1 = text.indexOf("=", i1);
        // Values end at a CRLF or a pipe; parseInt throws on a value that is not an integer, and
        // nothing here catches it.
        i2 = text.indexOf("\r\n", i1);
        int count = Integer.parseInt(text.substring(i1 + 1, i2));

        attackTypes = new AttackType[count];

        for (int i = 0; i < count; i++)
        {
            i1 = text.indexOf("@attackType|", i1);
            i1 = text.indexOf("@id=", i1);
            i1 = text.indexOf("=", i1);
            i2 = text.indexOf("|", i1);
            int id = Integer.parseInt(text.substring(i1 + 1, i2));

            i1 = text.indexOf("@name=", i1);
            i1 = text.indexOf("=", i1);
            i2 = text.indexOf("|", i1);
            String name = text.substring(i1 + 1, i2);

            i1 = text.indexOf("@color=", i1);
            i1 = text.indexOf("=", i1);
            i2 = text.indexOf("\r\n", i1);
            int color = Integer.parseInt(text.substring(i1 + 1, i2));

            attackTypes[i] = new AttackType();
            attackTypes[i].id = id;
            attackTypes[i].name = name;
            attackTypes[i].color = color;
        }
    }
}
