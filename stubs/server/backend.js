// Stand-in for the app's PHP back end (.../android_printing_press/student/*.php) and the push service's send endpoint.
// Node's own modules only. Keeps what is posted in memory; records no screen creates come from seed.json.
'use strict';

const http = require('http');
const fs = require('fs');
const path = require('path');
const querystring = require('querystring');

const PORT = parseInt(process.env.BACKEND_PORT || '18080', 10);
const PREFIX = '/android_printing_press/student/';
const IMAGE_DIRS = ['postsupload', 'uploads', 'studentsimages', 'events_images', 'categoriesimages', 'chat_uploaded_images'];

const seed = JSON.parse(fs.readFileSync(path.join(__dirname, 'seed.json'), 'utf8'));
const db = {
  admins: seed.admins, categories: seed.categories, events: seed.events, institutes: seed.institutes,
  users: [], brands: [], posts: [], jobs: [], topics: []
};
const images = new Map(); // 'dir/file name' -> bytes
const fcmSent = [];

// ---- placeholder pictures: a solid-colour 64x64 PNG, deflate "stored" (no compression) ----

function crc32(buf) {
  let crc = 0xffffffff;
  for (const byte of buf) {
    let c = (crc ^ byte) & 0xff;
    for (let k = 0; k < 8; k++) c = c & 1 ? 0xedb88320 ^ (c >>> 1) : c >>> 1;
    crc = (crc >>> 8) ^ c;
  }
  return (crc ^ 0xffffffff) >>> 0;
}

function pngChunk(type, data) {
  const head = Buffer.alloc(4);
  head.writeUInt32BE(data.length);
  const body = Buffer.concat([Buffer.from(type, 'ascii'), data]);
  const crc = Buffer.alloc(4);
  crc.writeUInt32BE(crc32(body));
  return Buffer.concat([head, body, crc]);
}

function solidPng(hex, size = 64) {
  const row = Buffer.concat([Buffer.from([0]), Buffer.concat(Array(size).fill(Buffer.from(hex, 'hex')))]);
  const raw = Buffer.concat(Array(size).fill(row)); // 12,352 bytes: fits one stored block (< 65,536)
  let a = 1, b = 0;
  for (const byte of raw) { a = (a + byte) % 65521; b = (b + a) % 65521; }
  const n = raw.length;
  const zlibHead = Buffer.from([0x78, 0x01, 0x01, n & 0xff, n >> 8, ~n & 0xff, (~n >> 8) & 0xff]);
  const adler = Buffer.alloc(4);
  adler.writeUInt32BE(((b << 16) | a) >>> 0);
  const ihdr = Buffer.alloc(13);
  ihdr.writeUInt32BE(size, 0);
  ihdr.writeUInt32BE(size, 4);
  ihdr[8] = 8; // bit depth
  ihdr[9] = 2; // colour type: RGB
  return Buffer.concat([Buffer.from('89504e470d0a1a0a', 'hex'), pngChunk('IHDR', ihdr),
    pngChunk('IDAT', Buffer.concat([zlibHead, raw, adler])), pngChunk('IEND', Buffer.alloc(0))]);
}

for (const [file, colour] of Object.entries(seed.images)) images.set(file, solidPng(colour));

// ---- helpers ----

const ok = (response, extra) => Object.assign({ status: 1, response }, extra);
const fail = (error) => ({ status: 0, error });
const now = () => new Date().toISOString().replace('T', ' ').slice(0, 19);
const field = (f, name) => String(f[name] === undefined ? '' : f[name]).trim();
const maxId = (list, key) => list.reduce((max, row) => Math.max(max, Number(row[key]) || 0), 0);
const nextId = (list, key) => String(maxId(list, key) + 1);

function missing(f, names) {
  const absent = names.filter((name) => !field(f, name));
  return absent.length ? fail('Please fill in: ' + absent.join(', ')) : null;
}

function saveImage(dir, file, base64) {
  if (file && base64) images.set(dir + '/' + file, Buffer.from(base64, 'base64'));
}

// A file name that needs no escaping in a URL: the app puts names into picture URLs as they are, and a
// space there is a bad request (Java's HttpURLConnection sends it raw).
const fileName = (text) => text.replace(/[^A-Za-z0-9._@-]/g, '_');

function brandOut(brand) {
  const { password, ...rest } = brand;
  return rest;
}

// ---- the endpoints: form fields in, the object or array the app parses out ----

const endpoints = {
  // Student sign-up (RegisterUser). The picture is served as studentsimages/<user_image> (ChatBoxAdapter).
  'register_user.php'(f) {
    const error = missing(f, ['username', 'password', 'email', 'university', 'gender', 'city']);
    if (error) return error;
    const email = field(f, 'email');
    if (db.users.some((u) => u.email === email)) return fail('This email is already registered');
    const image = field(f, 'image');
    const user = {
      user_id: nextId(db.users, 'user_id'), username: field(f, 'username'), password: String(f.password), email,
      university: field(f, 'university'), dob: field(f, 'dob'), gender: field(f, 'gender'), city: field(f, 'city'),
      user_image: image ? field(f, 'user_image') || email : ''
    };
    saveImage('studentsimages', user.user_image, image);
    db.users.push(user);
    return ok(user);
  },

  // Student login (LoginActivity): the "email" field may hold the e-mail address or the user name.
  'login_user.php'(f) {
    const error = missing(f, ['email', 'password']);
    if (error) return error;
    const name = field(f, 'email');
    const user = db.users.find((u) => u.email === name || u.username === name);
    if (!user) return fail('No student account found for ' + name);
    if (user.password !== String(f.password)) return fail('Wrong password');
    return ok(user);
  },

  // Brand sign-up (Manager_Signup_Activity). The picture is served as uploads/<image_path>.jpg.
  'register_manager.php'(f) {
    const error = missing(f, ['email', 'password', 'brand_name']);
    if (error) return error;
    const email = field(f, 'email');
    const brandName = field(f, 'brand_name');
    if (db.brands.some((b) => b.email === email)) return fail('This email is already registered');
    if (db.brands.some((b) => b.brand_name.toLowerCase() === brandName.toLowerCase())) {
      return fail('The brand name ' + brandName + ' is already taken');
    }
    const image = field(f, 'image');
    const brand = {
      id: nextId(db.brands, 'id'), brand_name: brandName, email, password: String(f.password),
      catagory_id: field(f, 'catagory_id'), image_path: image ? fileName(field(f, 'image_path') || brandName) : ''
    };
    saveImage('uploads', brand.image_path + '.jpg', image);
    db.brands.push(brand);
    return ok('Brand registered successfully', { maxid: { id: brand.id } });
  },

  // Brand login (LoginManagerActivity).
  'login.php'(f) {
    const error = missing(f, ['email', 'password']);
    if (error) return error;
    const email = field(f, 'email');
    const brand = db.brands.find((b) => b.email === email);
    if (!brand) return fail('No brand account found for ' + email);
    if (brand.password !== String(f.password)) return fail('Wrong password');
    return ok(brandOut(brand));
  },

  // Admin login (AdminLoginActivity, Appconstants.AdminLogin); accounts come from seed.json.
  'admin_login.php'(f) {
    const error = missing(f, ['email', 'password']);
    if (error) return error;
    const email = field(f, 'email');
    const admin = db.admins.find((a) => a.email === email);
    if (!admin) return fail('No admin account found for ' + email);
    if (admin.password !== String(f.password)) return fail('Wrong password');
    return ok({ admin_id: admin.admin_id, admin_name: admin.admin_name, email: admin.email });
  },

  // Categories (ProductsFragment, Manager_Signup_Activity): a bare array.
  'catagories.php'() {
    return db.categories;
  },

  // Brands of a category (SubProductsFragment -> SubProductAdpater); no catagory_id lists all brands.
  'get_brands.php'(f) {
    const category = field(f, 'catagory_id');
    const brands = db.brands.filter((b) => !category || b.catagory_id === category).map(brandOut);
    return brands.length ? ok(brands) : fail('No brands in this category yet');
  },

  // Highest post id so far (ManagerPostUpload names the next post's picture after it + 1).
  'get_max_post_id.php'() {
    return ok({ id: String(maxId(db.posts, 'id')) });
  },

  // A brand's post (ManagerPostUpload). The picture is served as postsupload/<post_pic>.jpg.
  'post_upload.php'(f) {
    const error = missing(f, ['brand_id', 'head_text', 'post_foot']);
    if (error) return error;
    const brand = db.brands.find((b) => b.id === field(f, 'brand_id'));
    if (!brand) return fail('Unknown brand ' + field(f, 'brand_id') + ': please log in again');
    const id = nextId(db.posts, 'id');
    const post = {
      id, brand_id: brand.id, brand_name: field(f, 'brand_name') || brand.brand_name, head_text: field(f, 'head_text'),
      post_foot: field(f, 'post_foot'), post_pic: fileName(field(f, 'post_pic') || id), created_at: now()
    };
    saveImage('postsupload', post.post_pic + '.jpg', field(f, 'image'));
    db.posts.push(post);
    return ok('Post uploaded successfully');
  },

  // A brand's posts (PostViewFragment): a bare array; no brand_id lists all posts.
  'view_all_posts.php'(f) {
    const brandId = field(f, 'brand_id');
    return db.posts.filter((p) => !brandId || p.brand_id === brandId);
  },

  // Job posting (JobPost).
  'job_post.php'(f) {
    const names = ['title', 'description', 'location', 'skills', 'experience', 'email', 'company'];
    const error = missing(f, names);
    if (error) return error;
    const job = { job_id: nextId(db.jobs, 'job_id') };
    for (const name of names) job[name] = field(f, name);
    job.created_at = now();
    db.jobs.push(job);
    return ok('Job posted successfully');
  },

  // All jobs (newjobseeker).
  'get_all_jobs.php'() {
    return db.jobs.length ? ok({ Jobs: db.jobs }) : fail('No jobs have been posted yet');
  },

  // One job (JobDetailFragment).
  'get_job_detail_single.php'(f) {
    const job = db.jobs.find((j) => j.job_id === field(f, 'job_id'));
    return job ? ok(job) : fail('Job not found');
  },

  // Events (EventFragment); pictures are served as events_images/<event_image>.
  'get_all_events.php'() {
    return db.events.length ? ok({ Events: db.events }) : fail('No events found');
  },

  // Institute and student posts (InstituteNewFragment, InstituteStudentNewFragment filter by post_type).
  'get_all_institute.php'() {
    return db.institutes.length ? ok({ Institutes: db.institutes }) : fail('No institutes found');
  },

  // Topics (TopicList).
  'viewtopics.php'() {
    return db.topics.length ? ok({ Topics: db.topics }) : fail('No topics yet: add the first one');
  },

  // A new topic (TopicCreation). Its title is also a Firebase key (Topic/<title>), so Firebase's forbidden characters are refused.
  'addtopic.php'(f) {
    const error = missing(f, ['title']);
    if (error) return error;
    const title = field(f, 'title');
    if (/[.#$\[\]\/]/.test(title)) return fail('A topic title may not contain . # $ [ ] or /');
    if (db.topics.some((t) => t.title.toLowerCase() === title.toLowerCase())) return fail('This topic already exists');
    db.topics.push({ id: nextId(db.topics, 'id'), title, created_at: now() });
    return ok('Topic created successfully');
  }
};

// ---- HTTP ----

function send(res, code, body, type) {
  res.writeHead(code, { 'Content-Type': type, 'Content-Length': Buffer.byteLength(body) });
  res.end(body);
}

function sendJson(res, code, value) {
  send(res, code, JSON.stringify(value), 'application/json; charset=utf-8');
}

function formFields(req, query, body) {
  const type = req.headers['content-type'] || '';
  const fields = Object.assign({}, query, type.includes('json') && body.length
    ? JSON.parse(body.toString('utf8')) : querystring.parse(body.toString('utf8')));
  for (const [name, value] of Object.entries(fields)) if (Array.isArray(value)) fields[name] = value[value.length - 1];
  return fields;
}

function route(req, res, body) {
  const at = req.url.indexOf('?');
  const pathname = decodeURIComponent(at < 0 ? req.url : req.url.slice(0, at)).replace(/\/{2,}/g, '/');
  const query = at < 0 ? {} : querystring.parse(req.url.slice(at + 1));

  if (pathname === '/fcm/send' && req.method === 'POST') {
    const message = JSON.parse(body.toString('utf8'));
    fcmSent.push(message);
    const id = String(fcmSent.length);
    return sendJson(res, 200, String((message || {}).to || '').startsWith('/topics/') ? { message_id: id }
      : { multicast_id: id, success: 1, failure: 0, canonical_ids: 0, results: [{ message_id: id }] });
  }
  if (pathname === '/fcm/sent' && req.method === 'GET') return sendJson(res, 200, fcmSent);

  const name = pathname.startsWith(PREFIX) ? pathname.slice(PREFIX.length) : null;
  if (name !== null && Object.prototype.hasOwnProperty.call(endpoints, name)) {
    return sendJson(res, 200, endpoints[name](formFields(req, query, body)));
  }
  if (name !== null && (req.method === 'GET' || req.method === 'HEAD') && IMAGE_DIRS.includes(name.split('/')[0])) {
    const image = images.get(name) || images.get(name + '.jpg');
    if (image) return send(res, 200, image, image[0] === 0x89 ? 'image/png' : 'image/jpeg');
  }
  sendJson(res, 404, fail('Not found: ' + pathname));
}

http.createServer((req, res) => {
  const chunks = [];
  req.on('data', (chunk) => chunks.push(chunk));
  req.on('end', () => {
    try {
      route(req, res, Buffer.concat(chunks));
    } catch (e) {
      sendJson(res, e instanceof SyntaxError || e instanceof URIError ? 400 : 500, fail(e.message));
    }
    console.log(now(), req.method, req.url.split('?')[0], res.statusCode);
  });
}).listen(PORT, '127.0.0.1', () => console.log('back end stand-in listening on http://127.0.0.1:' + PORT + PREFIX));
