// Rewrites the kotlin-android-extensions compiler plugin, published for kotlin-compiler-embeddable
// (org.jetbrains.kotlin.com.intellij.*), to the com.intellij.* names that kotlin-maven-plugin's compiler uses.
import java.io.*;
import java.util.zip.*;
import org.objectweb.asm.*;
import org.objectweb.asm.commons.*;

public class RelocateJar {
    public static void main(String[] args) throws IOException {
        // Maps internal (slash-separated) names by dropping the org/jetbrains/kotlin/ prefix from
        // any name under org/jetbrains/kotlin/com/intellij/.
        Remapper remapper = new Remapper() {
            @Override
            public String map(String name) {
                // For example, org/jetbrains/kotlin/com/intellij/psi/PsiElement becomes
                // com/intellij/psi/PsiElement, while every other name is returned unchanged.
                return name.startsWith("org/jetbrains/kotlin/com/intellij/") ? name.substring("org/jetbrains/kotlin/".length()) : name;
            }
        };
        // The first argument is the input jar and the second is the output jar.
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(args[0]));
             ZipOutputStream out = new ZipOutputStream(new FileOutputStream(args[1]))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                // Reads only the current entry's bytes; entries that are not classes are copied as
                // is.
                byte[] data = in.readAllBytes();
                if (entry.getName().endsWith(".class")) {
                    // Flag 0 recomputes neither frames nor max stack sizes, which is enough
                    // because only names change.
                    ClassWriter writer = new ClassWriter(0);
                    new ClassReader(data).accept(new ClassRemapper(writer, remapper), 0);
                    data = writer.toByteArray();
                }
                // A fresh entry is used so that the old size and CRC do not clash with the
                // rewritten bytes.
                out.putNextEntry(new ZipEntry(entry.getName()));
                out.write(data);
                out.closeEntry();
            }
        }
    }
}
