// Android steps of the Maven build (gmavenplus, phase initialize):
// 1. each AAR dependency is unpacked once; its classes.jar takes the AAR's place on the class paths,
//    and its res/ (rewritten where Debian's aapt 10 can't read it) is handed to aapt;
// 2. src/main/java is copied to target/src-main, less the files that out-of-build.txt lists;
// 3. aapt makes R for the app and for every library package with resources, and the resource apk.
import java.util.zip.ZipFile
import org.apache.maven.artifact.handler.DefaultArtifactHandler

File base = project.basedir
File target = new File(project.build.directory)
File aarRoot = new File(target, 'aars')
def resDirs = []
def packages = ['com.zalvotix.bracketslib'] as LinkedHashSet

def onClassPath = new DefaultArtifactHandler('jar')
onClassPath.addedToClasspath = true
onClassPath.language = 'java'

def fixRes = { File res ->
    res.eachFileRecurse { File f ->
        if (!f.name.endsWith('.xml')) return
        String text = f.getText('UTF-8')
        String fixed = text
        if (f.parentFile.name.startsWith('values')) {
            fixed = fixed.replaceAll(/<id(\s)/, '<item type="id"$1').replace('</id>', '</item>')
            fixed = fixed.replaceAll(/<attr\s[^>]*name="android:[^>]*>/) { String tag -> tag.replaceAll(/\s+format="[^"]*"/, '') }
        } else {
            fixed = fixed.replace('"@id/', '"@+id/')
        }
        if (fixed != text) f.setText(fixed, 'UTF-8')
    }
}

project.artifacts.each { a ->
    if (a.type != 'aar') return
    File dir = new File(aarRoot, "${a.groupId}-${a.artifactId}-${a.version}")
    File done = new File(dir, '.done')
    if (!done.exists()) {
        dir.deleteDir()
        dir.mkdirs()
        new ZipFile(a.file).withCloseable { zip ->
            zip.entries().each { e ->
                if (e.directory) return
                if (e.name == 'classes.jar' || e.name == 'AndroidManifest.xml' || e.name.startsWith('res/')) {
                    File out = new File(dir, e.name)
                    out.parentFile.mkdirs()
                    out.bytes = zip.getInputStream(e).bytes
                }
            }
        }
        if (new File(dir, 'res').isDirectory()) fixRes(new File(dir, 'res'))
        done.text = ''
    }
    File jar = new File(dir, 'classes.jar')
    if (jar.exists()) {
        a.file = jar
        a.artifactHandler = onClassPath
    }
    File res = new File(dir, 'res')
    if (res.isDirectory() && res.list().length > 0) {
        resDirs << res
        packages << (new File(dir, 'AndroidManifest.xml').text =~ /package="([^"]+)"/)[0][1]
    }
}

// 2. the sources in the build
File src = new File(base, 'src/main/java')
File copy = new File(project.properties['build.src'])
// -DoutOfBuild=FILE reads another list (e.g. to compile files that are still listed, while mending them)
def patterns = new File(base, session.userProperties['outOfBuild'] ?: 'out-of-build.txt').readLines()
        .collect { it.replaceAll(/#.*/, '').trim() }
        .findAll { it }
        .collect { p ->
            ~('^' + p.replace('.', '\\.').replace('**/', '\u0001').replace('**', '\u0002')
                    .replace('*', '[^/]*').replace('\u0001', '(.*/)?').replace('\u0002', '.*') + '$')
        }
def wanted = [] as Set
src.eachFileRecurse { File f ->
    if (!f.isFile() || !(f.name.endsWith('.kt') || f.name.endsWith('.java'))) return
    String rel = src.toPath().relativize(f.toPath()).toString().replace(File.separator, '/')
    if (patterns.any { rel ==~ it }) return
    wanted << rel
    File out = new File(copy, rel)
    if (!out.exists() || out.lastModified() != f.lastModified() || out.length() != f.length()) {
        out.parentFile.mkdirs()
        out.bytes = f.bytes
        out.setLastModified(f.lastModified())
    }
}
if (copy.isDirectory()) {
    copy.eachFileRecurse { File f ->
        if (f.isFile() && !wanted.contains(copy.toPath().relativize(f.toPath()).toString().replace(File.separator, '/'))) f.delete()
    }
}

// 3. aapt
File rDir = new File(project.properties['build.r'])
rDir.deleteDir()
rDir.mkdirs()
def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-crunch',
           '-M', new File(base, 'src/main/AndroidManifest.xml').path]
if (new File(base, 'src/main/res').isDirectory()) cmd += ['-S', new File(base, 'src/main/res').path]
resDirs.each { cmd += ['-S', it.path] }
cmd += ['-I', '/usr/share/android-framework-res/framework-res.apk',
        '-J', rDir.path, '-F', project.properties['build.apk'],
        '--extra-packages', packages.join(':')]
if (new File(base, 'src/main/assets').isDirectory()) cmd += ['-A', new File(base, 'src/main/assets').path]
def proc = new ProcessBuilder(cmd).redirectErrorStream(true).start()
String output = proc.inputStream.text
if (proc.waitFor() != 0) {
    throw new RuntimeException('aapt failed:\n' + output)
}
project.addCompileSourceRoot(rDir.path)
project.addCompileSourceRoot(new File(base, 'stubs').path)

// 4. the test JVM's zone (argLine's -Duser.timezone): a whole-hour zone where the run starts at midday, so that the
//    data server's matches of today, from 70 minutes ago to 200 minutes ahead, fall on today at any hour
int toMidday = 12 - java.time.ZonedDateTime.now(java.time.ZoneOffset.UTC).hour
project.properties['test.zone'] = 'Etc/GMT' + (toMidday == 0 ? '' : (toMidday > 0 ? '-' : '+') + Math.abs(toMidday))
